/*
 * Builds GET URLs on the app's own server, one for launch info by city and one for finding an
 * agent shop from a scanned code. Each is queued as a tagged JSON request on the shared Volley
 * queue. Uri.Builder percent-encodes the city or code value, so raw user text can be passed in.
 */
package com.rallerel.netutils;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 应用信息(启动图)与扫码查店
 */
public class AppManager {
	private static final String HOST = "http://api.storeapp.example";
	private static AppManager instance;

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * The getAppInfos tag lets VolleyRequestQueueManager.cancelRequest drop this request without
	 * touching the code lookup.
	 */
	public void getAppInfos(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			String city) {
		String url = Uri.parse(HOST + "/api/app/info").buildUpon()
				.appendQueryParameter("city", city).toString();
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url,
				null, listener, errorListener), "getAppInfos");
	}

	// 根据二维码内容查找代理商铺
	public void getShopByCode(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			String code) {
		String url = Uri.parse(HOST + "/api/store/code").buildUpon()
				.appendQueryParameter("code", code).toString();
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url,
				null, listener, errorListener), "getShopByCode");
	}
}
