/*
 * Resets a password by posting the phone number, verification code and new password as a UTF-8
 * form. The JSON reply supplies a success flag and a message. Until one is parsed, the result is
 * false with preset network-error text. Whatever is obtained is posted to NetDataUtils.postHandler
 * inside a ForgetPasswordDeliver for the callback.
 */
package com.rallerel.netutils;

import android.text.TextUtils;
import android.util.Log;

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

class ForgetPasswordTask implements Runnable {
	private final String phoneNum;
	private final String validCaod;
	private final String password;
	private final CallbackSBResult callback;

	public ForgetPasswordTask(String phoneNum, String validCaod,
			String password, CallbackSBResult callback) {
		this.phoneNum = phoneNum;
		this.validCaod = validCaod;
		this.password = password;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpClient client = NetDataUtils.getClient();
		HttpPost forgetPost = new HttpPost("https://api.storeapp.example/api/user/forgetpwd");
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		// The phone number goes to the server under the username field.
		parms.add(new BasicNameValuePair("username", phoneNum));
		parms.add(new BasicNameValuePair("validcode", validCaod));
		parms.add(new BasicNameValuePair("password", password));
		boolean bResult = false;
		String sResult = "网络异常";
		try {
			forgetPost.setEntity(new UrlEncodedFormEntity(parms, "UTF-8"));
			HttpResponse response = client.execute(forgetPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				// Logs the whole reply body at info level before it is checked for emptiness.
				Log.i("info", result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					// A reply with no success or data key throws JSONException. If only data is
					// missing, bResult may already be true while sResult keeps the preset text.
					bResult = obj.getBoolean("success");
					sResult = obj.getString("data");
				}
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
		// Reached after any caught exception too, so such failures are still reported to the
		// callback.
		NetDataUtils.postHandler.post(new ForgetPasswordDeliver(this, callback,
				bResult, sResult));
	}
}
