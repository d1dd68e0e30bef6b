/*
 * Posts a mobile number and verification code as a UTF-8 form to the code-check endpoint and turns
 * the JSON reply into a success flag plus message. The defaults describe a network failure. They
 * are replaced only when a 200 reply with a non-empty body parses. The pair is then delivered
 * through a CheckCodeDeliver posted to NetDataUtils.postHandler.
 */
package com.rallerel.netutils;

import android.text.TextUtils;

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

class CheckCodeTask implements Runnable {
	private final String mobileNum;
	private final String validCode;
	private final CallbackSBResult callback;

	public CheckCodeTask(String mobileNum, String validCode,
			CallbackSBResult callback) {
		this.mobileNum = mobileNum;
		this.validCode = validCode;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpClient client = NetDataUtils.getClient();
		HttpPost checkCodePost = new HttpPost("https://api.storeapp.example/api/site/checkCode");
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("mobile", mobileNum));
		parms.add(new BasicNameValuePair("validcode", validCode));
		boolean bResult = false;
		// Preset network-error text returned to the callback whenever no usable reply is parsed.
		String sResult = "网络异常";
		try {
			checkCodePost.setEntity(new UrlEncodedFormEntity(parms,
					"UTF-8"));
			HttpResponse response = client.execute(checkCodePost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					// success is read before data, so a reply with success but no data key throws
					// after bResult is set, delivering that flag with the preset message.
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
		// Also runs after each caught exception, so those failures still reach the callback.
		NetDataUtils.postHandler.post(new CheckCodeDeliver(this, callback,
				bResult, sResult));
	}
}
