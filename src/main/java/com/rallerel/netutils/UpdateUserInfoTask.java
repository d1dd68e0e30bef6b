/*
 * Pushes the profile fields of a UserBean to the server as a UTF-8 form POST, with the PHPSESSID
 * cookie when a session exists. Non-empty text fields are sent and empty ones are left out. The
 * JSON reply's success flag and data message, or a preset network-error pair, are then posted to
 * NetDataUtils.postHandler in an UpdateUserInfoDeliver.
 */
package com.rallerel.netutils;

import android.text.TextUtils;

import com.lorletia.rallerel.MyApplication;
import com.rallerel.bean.UserBean;
import com.rallerel.utils.CallbackInterface.CallbackSBResult;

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

class UpdateUserInfoTask implements Runnable {
	private final UserBean user;
	private final CallbackSBResult callback;

	public UpdateUserInfoTask(UserBean user, CallbackSBResult callback) {
		this.user = user;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpClient client = NetDataUtils.getClient();
		HttpPost updatePost = new HttpPost("https://api.storeapp.example/api/user/updateInfo");
		if (MyApplication.PHPSESSID != null) {
			updatePost.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
		}
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		String name = user.getNickname();
		if (!TextUtils.isEmpty(name)) {
			parms.add(new BasicNameValuePair("nickname", name));
		}
		// Appending an empty string always yields non-empty text, such as 0 or null, so this check
		// never skips the age field.
		String age = user.getAge() + "";
		if (!TextUtils.isEmpty(age)) {
			parms.add(new BasicNameValuePair("age", age));
		}
		String sex = user.getSex();
		if (!TextUtils.isEmpty(sex)) {
			parms.add(new BasicNameValuePair("sex", sex));
		}
		String address = user.getAddress();
		if (!TextUtils.isEmpty(address)) {
			parms.add(new BasicNameValuePair("address", address));
		}
		String summary = user.getSummary();
		// summary is always sent, as an empty value when missing, unlike the other fields, which
		// are omitted when empty.
		if (!TextUtils.isEmpty(summary)) {
			parms.add(new BasicNameValuePair("summary", summary));
		} else {
			parms.add(new BasicNameValuePair("summary", ""));
		}
		boolean bResult = false;
		String sResult = "网络异常";
		try {
			updatePost.setEntity(new UrlEncodedFormEntity(parms, "UTF-8"));
			HttpResponse response = client.execute(updatePost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				// The body is not checked for emptiness first; an empty reply makes the JSONObject
				// constructor throw JSONException, which leaves the preset failure pair.
				JSONObject obj = new JSONObject(result);
				bResult = obj.getBoolean("success");
				sResult = obj.getString("data");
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
		// Posted after the try block, so caught failures still reach the callback.
		NetDataUtils.postHandler.post(new UpdateUserInfoDeliver(this, callback,
				bResult, sResult));
	}
}
