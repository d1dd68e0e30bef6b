/*
 * Searches shops by keyword with a blocking HTTP GET and parses the response into shop beans. The
 * keyword is URL-encoded as UTF-8, and the body is read only on status 200. A fresh client is
 * created and shut down on each call.
 */
package com.rallerel.utils;

import android.text.TextUtils;

import com.rallerel.bean.ShopBean;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchShops implements Base {
	private static final String SEARCH_URL="http://api.shops.example/api/store?keyword=";
	
	public static List<ShopBean> searchByName(String key){
		String jsonStr=null;
		List<ShopBean> shopList = null;
		HttpClient client = new DefaultHttpClient();
		// 关键字需编码后再拼接到查询参数中
		String keyword = null;
		try {
			// String.valueOf turns a null key into the text "null", which is then searched for.
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run.
			keyword = URLEncoder.encode(String.valueOf(key), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpGet httpGet = new HttpGet(SEARCH_URL + keyword);
		HttpResponse response;
		try {
			response = client.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				jsonStr = EntityUtils.toString(response.getEntity(),"utf-8");
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Shutting down the manager releases this per-call client's connection whether or not the
		// request succeeded.
		client.getConnectionManager().shutdown();
		// Returns null for a non-200 status, a network error, an empty body, a false "success" or
		// any JSON error. Every shop field is required, and a single incomplete entry discards the
		// whole list rather than keeping partial results.
		if(!TextUtils.isEmpty(jsonStr)){
			try {
				JSONObject obj = new JSONObject(jsonStr);

				boolean isSuccess = obj.getBoolean("success");
				if (isSuccess) {
					shopList = new ArrayList<ShopBean>();
                    JSONObject data = obj.getJSONObject("data");
					JSONArray shopArray = data.getJSONArray("list");
					for (int i = 0; i < shopArray.length(); i++) {
						// 解析shop信息
						JSONObject shopObj = shopArray.getJSONObject(i);
						ShopBean shop = new ShopBean();
						shop.set_id(shopObj.getString("_id"));
						shop.setName(shopObj.getString("name"));
						shop.setDesc(shopObj.getString("desc"));
						shop.setGoodDesc(shopObj.getString("goodDesc"));
						shop.setLatitude(shopObj.getDouble("latitude"));
						shop.setLongitude(shopObj.getDouble("longitude"));
						shop.setLogo(shopObj.getString("logo"));
						shop.setAddress(shopObj.getString("address"));
						shop.setPhone(shopObj.getString("phone"));
						shop.setCost(shopObj.getString("cost"));
						shopList.add(shop);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				shopList = null;
			}
			
		}
		return shopList;
	}
}
