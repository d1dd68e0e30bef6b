/*
 * Sends a form POST that adds the given shop id to the user's collection, with the session id from
 * MyApplication sent as a PHPSESSID cookie, and reports a boolean. run() does the network call on
 * whatever thread executes it. It then posts an AddCollectDeliver to NetDataUtils.postHandler, so
 * the callback runs on that handler's thread.
 */
package com.rallerel.netutils;

import com.lorletia.rallerel.MyApplication;
import com.rallerel.utils.CallbackInterface.CallbackBooleanResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AddCollectTask implements Runnable {
	private final String shopId;
	private final CallbackBooleanResult callback;

	public AddCollectTask(String shopId, CallbackBooleanResult callback) {
		this.shopId = shopId;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpPost collectPost = new HttpPost("https://api.storeapp.example/api/collect/addStore");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("store", shopId));
		// Stays false unless the reply is HTTP 200 and its JSON carries success true; each failure
		// path falls through with this default.
		boolean result = false;
		try {
			collectPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			collectPost.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
			HttpClient httpClient = NetDataUtils.getClient();
			HttpResponse httpResponse = httpClient.execute(collectPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The utf-8 argument is only a fallback charset, used when the response does not
				// declare one of its own.
				String resultString = EntityUtils.toString(
						httpResponse.getEntity(), "utf-8");
				result = new JSONObject(resultString)
						.getBoolean("success");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posted after the try block, so the callback is also reached after each caught exception,
		// not only on success.
		NetDataUtils.postHandler.post(new AddCollectDeliver(this,
				callback, result));
	}
}
