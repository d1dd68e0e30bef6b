/*
 * Searches shops by keyword. The keyword is URL-encoded into a GET query, and each entry of the
 * JSON reply's data.list array becomes a ShopBean through NetDataUtils.parseJson. The outcome is
 * posted to NetDataUtils.postHandler. A successful parse sends SearchShopDeliverList. A failed
 * request, empty body, success false or malformed JSON sends SearchShopDeliverEmpty.
 */
package com.rallerel.netutils;

import android.text.TextUtils;

import com.rallerel.bean.ShopBean;
import com.rallerel.utils.CallbackInterface.CallbackList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchShopTask implements Runnable {
	private final String keyWord;
	private final CallbackList callback;

	public SearchShopTask(String keyWord, CallbackList callback) {
		this.keyWord = keyWord;
		this.callback = callback;
	}

	@Override
	public void run() {
		String result = null;
		HttpClient client = NetDataUtils.getClient();
		// the keyword is user text, so it is encoded before going into the query
		String encodedKeyWord = String.valueOf(keyWord);
		try {
			// With UTF-8, spaces become plus signs and other bytes are percent-escaped, so tea
			// shop becomes tea+shop. Every Java platform must support UTF-8, so the catch is not
			// expected to run; if it did, the unencoded text would be sent.
			encodedKeyWord = URLEncoder.encode(encodedKeyWord, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpGet httpGet = new HttpGet("http://api.storeapp.example/api/store?keyword="
				+ encodedKeyWord);
		try {
			HttpResponse httpResponse = client.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils
						.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// result stays null after any non-200 status or caught exception, and that leads to the
		// empty deliverer here.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				// A missing success key throws JSONException and ends the same way as success
				// false.
				if (obj.getBoolean("success")) {
					// Built fresh on success, so a reply whose list array is empty delivers an
					// empty list, not null.
					List<ShopBean> shopList = new ArrayList<ShopBean>();
					JSONArray resultArray = obj.getJSONObject("data")
							.getJSONArray("list");
					for (int i = 0; i < resultArray.length(); i++) {
						JSONObject tempJson = resultArray.getJSONObject(i);
						ShopBean shop = NetDataUtils.parseJson(tempJson);
						shopList.add(shop);
					}
					NetDataUtils.postHandler.post(new SearchShopDeliverList(
							this, callback, shopList));
				} else {
					NetDataUtils.postHandler.post(new SearchShopDeliverEmpty(this,
							callback));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				NetDataUtils.postHandler.post(new SearchShopDeliverEmpty(this,
						callback));
			}
		} else {
			NetDataUtils.postHandler.post(new SearchShopDeliverEmpty(this,
					callback));
		}

	}

}
