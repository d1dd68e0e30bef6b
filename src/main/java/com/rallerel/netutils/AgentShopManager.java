/*
 * Lazily creates one shared AgentShopManager and uses it to queue a GET for a city's agent shops
 * on the shared Volley queue. The JSON reply reaches the caller's listener, and a failure reaches
 * the error listener.
 */
package com.rallerel.netutils;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 自有服务器上的代理商铺
 */
public class AgentShopManager {
	private static AgentShopManager instance;

	/**
	 * Being synchronized stops two threads from both seeing null and each creating its own
	 * instance.
	 */
	public static synchronized AgentShopManager getInstance() {
		if (instance == null) {
			instance = new AgentShopManager();
		}
		return instance;
	}

	// 某城市的美食代理商铺; 与团购商铺同一标签, 页面停止时一并取消
	public void getShops(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			String cityName) {
		String url = Uri.parse("http://api.storeapp.example/api/store/agent").buildUpon()
				.appendQueryParameter("city", cityName).toString();
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url,
				null, listener, errorListener), "getShop");
	}
}
