/*
 * Posts the registration form synchronously with a new HTTP client. On a 200 reply, it stores the
 * server's PHPSESSID through NetDataUtils.saveSession before parsing the user, so later network
 * tasks run under the new session.
 */
package com.rallerel.utils;

import com.rallerel.bean.UserBean;
import com.rallerel.netutils.NetDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 注册用户(阻塞, 需在子线程调用)。成功返回带密码的用户, 失败返回null。
 */
public class RegistUser {
	private static final String REGIST_URL = "https://api.storeapp.example/api/user/register";

	public static UserBean registUser(String username, String password, String repassword) {
		HttpClient client = NetDataUtils.getClient();
		HttpPost post = new HttpPost(REGIST_URL);
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("username", username));
		parms.add(new BasicNameValuePair("password", password));
		parms.add(new BasicNameValuePair("repassword", repassword));
		UserBean user = null;
		try {
			post.setEntity(new UrlEncodedFormEntity(parms, "UTF-8"));
			HttpResponse response = client.execute(post);
			// The body is read before the status check, so it is consumed even for error replies.
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				NetDataUtils.saveSession(response);
				user = ParseJsonUtils.parseUserObj(result);
				if (user != null) {
					// The returned user carries the plain password that the caller passed in.
					user.setPassword(password);
				}
			}
		} catch (Exception e) {
			// Catching every Exception makes any failure, parse errors included, end in a null
			// return.
			e.printStackTrace();
		}
		return user;
	}
}
