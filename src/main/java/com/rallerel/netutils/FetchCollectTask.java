/*
 * Fetches the signed-in user's collected shops with a GET, attaching the PHPSESSID cookie only
 * when a session id exists, and parses the body with ParseJsonUtils.parseShopList. The resulting
 * list is wrapped in a FetchCollectTaskDeliver and posted to NetDataUtils.postHandler. The list is
 * null when the status is not 200, the body is empty or the request throws.
 */
package com.rallerel.netutils;

import android.text.TextUtils;

import com.lorletia.rallerel.MyApplication;
import com.rallerel.bean.ShopBean;
import com.rallerel.utils.CallbackInterface.CallbackList;
import com.rallerel.utils.ParseJsonUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class FetchCollectTask implements Runnable {
	private final CallbackList callback;

	public FetchCollectTask(CallbackList callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		String result = null;
		List<ShopBean> list = null;
		HttpClient client = NetDataUtils.getClient();
		HttpGet get = new HttpGet("https://api.storeapp.example/api/collect");
		try {
			// Without a session the request goes out with no cookie at all rather than a literal
			// null value.
			if (MyApplication.PHPSESSID != null) {
				get.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
			}
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				list = ParseJsonUtils.parseShopList(result);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		NetDataUtils.postHandler.post(new FetchCollectTaskDeliver(this,
				callback, list));
	}
}
