/*
 * Queues two keyed GETs against the external API store through ApiStoreRequest. One fetches the
 * city numbers the deal service uses, and the other fetches a city list grouped by initial. Each
 * has its own tag for cancellation.
 */
package com.rallerel.netutils;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 城市列表(apis.baidu.com)
 */
public class CityManager {
	private static CityManager instance;

	public static synchronized CityManager getInstance() {
		if (instance == null) {
			instance = new CityManager();
		}
		return instance;
	}

	// 团购服务的城市编号
	public void getCitys(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		VolleyRequestQueueManager.addRequest(new ApiStoreRequest(
				"http://apis.baidu.com/apistore/dealservice/cities", listener, errorListener), "getCitys");
	}

	// 按首字母分组的城市列表
	public void getAllCitys(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		VolleyRequestQueueManager.addRequest(new ApiStoreRequest(
				"http://apis.baidu.com/apistore/cityservice/citylist", listener, errorListener), "getAllCitys");
	}
}
