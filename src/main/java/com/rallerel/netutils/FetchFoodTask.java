/*
 * Downloads the food data with a GET that carries the session cookie and returns the raw body text
 * rather than parsed objects. One deliverer is posted to NetDataUtils.postHandler per path.
 * FetchFoodDeliverSuccess carries the body on HTTP 200. FetchFoodDeliverFailure is used otherwise,
 * or when the request throws an I/O or protocol error.
 */
package com.rallerel.netutils;

import android.util.Log;

import com.lorletia.rallerel.MyApplication;
import com.rallerel.utils.CallbackInterface.CallbackStringResult;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class FetchFoodTask implements Runnable {
	private final CallbackStringResult callback;

	public FetchFoodTask(CallbackStringResult callback) {
		this.callback = callback;
	}

	@Override
	public void run() {

		HttpClient client = NetDataUtils.getClient();
		HttpGet fetchGet = new HttpGet("https://api.storeapp.example/api/backstagefood/");
		fetchGet.addHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
		// Logs only whether a session id is present, keeping the id itself out of the log.
		Log.i("php+++++Cookie++++++","PHPSESSID set: " + (MyApplication.PHPSESSID != null));
		try {
			HttpResponse response = client.execute(fetchGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// No charset is passed, so the body is decoded with the charset the response
				// declares, or the library default if it declares none.
				String result = EntityUtils.toString(response.getEntity());
				NetDataUtils.postHandler.post(new FetchFoodDeliverSuccess(this,
						callback, result));
			} else {
				NetDataUtils.postHandler.post(new FetchFoodDeliverFailure(this,
						callback));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			NetDataUtils.postHandler.post(new FetchFoodDeliverFailure(this,
					callback));
		} catch (IOException e) {
			e.printStackTrace();
			NetDataUtils.postHandler.post(new FetchFoodDeliverFailure(this,
					callback));
		}
	}
}
