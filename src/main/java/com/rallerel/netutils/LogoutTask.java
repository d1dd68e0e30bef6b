/*
 * Sends a cookie-bearing POST on a worker thread and reads the success flag from a 200 JSON body.
 * The boxed result is posted to the main thread via NetDataUtils.postHandler.
 */
package com.rallerel.netutils;

import com.lorletia.rallerel.MyApplication;
import com.rallerel.utils.CallbackInterface.CallbackBooleanResult;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销登录: 服务器返回{success}, 网络或解析失败时回调null
 */
class LogoutTask implements Runnable {
	private final String url;
	private final CallbackBooleanResult callback;

	public LogoutTask(String url, CallbackBooleanResult callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Boxed so the callback can tell a failed call (null) apart from a false reported by the
		// server.
		Boolean result = null;
		HttpPost post = new HttpPost(url);
		if (MyApplication.PHPSESSID != null) {
			post.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
		}
		try {
			HttpResponse response = NetDataUtils.getClient().execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// A missing success key or a non-JSON body throws JSONException and keeps result
				// null. A non-200 status also leaves it null.
				result = new JSONObject(EntityUtils.toString(response.getEntity(),
						"utf-8")).getBoolean("success");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetDataUtils.postHandler.post(new LogoutDeliver(this, callback, result));
	}
}
