/*
 * One task covers both login and fetching the current user on a worker thread: null parameters
 * mean a GET, and anything else means a form POST. Both send the stored session cookie. A 200
 * reply refreshes the stored PHPSESSID and is parsed into the user passed to the main-thread
 * callback.
 */
package com.rallerel.netutils;

import com.lorletia.rallerel.MyApplication;
import com.rallerel.bean.UserBean;
import com.rallerel.utils.CallbackInterface.CallbackBean;
import com.rallerel.utils.ParseJsonUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

/**
 * 登录(表单POST)或取当前用户(GET): 保存服务器下发的PHPSESSID, 回调用户或null
 */
class FetchUserTask implements Runnable {
	private final String url;
	private final List<NameValuePair> parms;
	private final CallbackBean<UserBean> callback;

	public FetchUserTask(String url, List<NameValuePair> parms, CallbackBean<UserBean> callback) {
		this.url = url;
		this.parms = parms;
		this.callback = callback;
	}

	@Override
	public void run() {
		UserBean user = null;
		try {
			HttpRequestBase request;
			// getLoginUserInfo passes null params to get a GET. login passes the username,
			// password and imei form.
			if (parms == null) {
				request = new HttpGet(url);
			} else {
				HttpPost post = new HttpPost(url);
				// Built inside the try because an unsupported-encoding error is an IOException,
				// which then leaves the user null.
				post.setEntity(new UrlEncodedFormEntity(parms, "UTF-8"));
				request = post;
			}
			if (MyApplication.PHPSESSID != null) {
				request.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
			}
			HttpResponse response = NetDataUtils.getClient().execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The session is saved before the body is read, so a new PHPSESSID is kept
				// whatever the parse returns.
				NetDataUtils.saveSession(response);
				user = ParseJsonUtils.parseUserObj(EntityUtils.toString(
						response.getEntity(), "utf-8"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		NetDataUtils.postHandler.post(new UserDeliver(this, callback, user));
	}
}
