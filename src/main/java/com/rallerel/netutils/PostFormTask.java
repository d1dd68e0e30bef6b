/*
 * Posts a URL-encoded form with the stored session cookie on a worker thread. The JSON reply is
 * reduced to a success flag and a message, which are posted to the main thread for the callback.
 */
package com.rallerel.netutils;

import com.lorletia.rallerel.MyApplication;
import com.rallerel.utils.CallbackInterface.CallbackSBResult;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带登录cookie提交表单, 服务器返回{success, data}, 以(成功, 消息)回调
 */
class PostFormTask implements Runnable {
	private final String url;
	private final List<NameValuePair> parms;
	private final CallbackSBResult callback;

	public PostFormTask(String url, List<NameValuePair> parms, CallbackSBResult callback) {
		this.url = url;
		this.parms = parms;
		this.callback = callback;
	}

	@Override
	public void run() {
		// These defaults reach the callback on any non-200 status, IOException or JSONException:
		// false plus the network-error text.
		boolean bResult = false;
		String sResult = "网络异常";
		HttpPost post = new HttpPost(url);
		if (MyApplication.PHPSESSID != null) {
			post.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
		}
		try {
			// Inside the try because an encoding failure is an IOException.
			post.setEntity(new UrlEncodedFormEntity(parms, "UTF-8"));
			HttpResponse response = NetDataUtils.getClient().execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				JSONObject obj = new JSONObject(EntityUtils.toString(
						response.getEntity(), "utf-8"));
				bResult = obj.getBoolean("success");
				// Read after success, so a reply lacking success keeps the default message. A
				// missing data key yields an empty string, not null.
				sResult = obj.optString("data");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetDataUtils.postHandler.post(new SbResultDeliver(this, callback,
				bResult, sResult));
	}
}
