/*
 * Builds query URLs for shop lists and details and queues them on the shared Volley queue.
 * Deal-service calls go through ApiStoreRequest so they carry the apikey header. Recommended and
 * nearby agent shops are plain JSON GETs to the app's own server. Every request gets a tag, and
 * several calls share one, so a single cancelRequest stops all of them.
 */
package com.rallerel.netutils;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mapapi.model.LatLng;
import com.rallerel.base.Content;
import com.rallerel.utils.SharedPrefarence;

import org.json.JSONObject;

/**
 * 商铺数据: 团购商铺来自apis.baidu.com, 推荐与代理商铺来自自有服务器
 */
public class ShopManager {
	private static final String DEAL_URL = "http://apis.baidu.com/apistore/dealservice/";
	private static final String HOST = "http://api.storeapp.example";
	private static ShopManager instance;

	public static synchronized ShopManager getInstance() {
		if (instance == null) {
			instance = new ShopManager();
		}
		return instance;
	}

	/**
	 * Shared base for every deal-shop list query; the caller appends location, and subcat_id for
	 * subcategories, afterwards. For example, cityId 100, cat "1", pageSize 20 and page 2 give
	 * city_id=100&cat_id=1&page_size=20&page=2.
	 */
	private Uri.Builder dealShops(long cityId, String cat, int pageSize, int page) {
		return Uri.parse(DEAL_URL + "shops").buildUpon()
				.appendQueryParameter("city_id", String.valueOf(cityId))
				.appendQueryParameter("cat_id", cat)
				.appendQueryParameter("page_size", String.valueOf(pageSize))
				.appendQueryParameter("page", String.valueOf(page));
	}

	// 已存的位置, "经度,纬度"
	private static String location() {
		LatLng location = SharedPrefarence.getLocatoion();
		// A saved point with longitude 116.4 and latitude 39.9 becomes "116.4,39.9", longitude
		// first. This is the same order getNeatbyShops takes for its location argument.
		return location.longitude + "," + location.latitude;
	}

	// 某城市某分类下的一页商铺
	public void getShops(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			long cityId, int cat, int pageSize, int page) {
		String url = dealShops(cityId, String.valueOf(cat), pageSize, page)
				.appendQueryParameter("location", location()).toString();
		// The getShop tag is also used by AgentShopManager.getShops, so cancelling it drops both
		// kinds of list.
		VolleyRequestQueueManager.addRequest(new ApiStoreRequest(url, listener, errorListener), "getShop");
	}

	// 同上, 限定子分类
	public void getShops(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			long cityId, int cat, int subcat, int pageSize, int page) {
		String url = dealShops(cityId, String.valueOf(cat), pageSize, page)
				.appendQueryParameter("subcat_id", String.valueOf(subcat))
				.appendQueryParameter("location", location()).toString();
		VolleyRequestQueueManager.addRequest(new ApiStoreRequest(url, listener, errorListener), "getShop");
	}

	// 附近的团购商铺, location为"经度,纬度", cat为空表示全部分类
	public void getNeatbyShops(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			String cat, long cityId, int pageSize, int page, String location) {
		String url = dealShops(cityId, cat, pageSize, page)
				.appendQueryParameter("location", location).toString();
		// Shares Content.NEARBY_SHOP with getNearbyAgentShops, so one cancel stops both nearby
		// queries.
		VolleyRequestQueueManager.addRequest(new ApiStoreRequest(url, listener, errorListener),
				Content.NEARBY_SHOP);
	}

	// 团购商铺详情
	public void getShopById(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			String shopId) {
		String url = Uri.parse(DEAL_URL + "shop").buildUpon()
				.appendQueryParameter("shop_id", shopId).toString();
		VolleyRequestQueueManager.addRequest(new ApiStoreRequest(url, listener, errorListener),
				Content.SHOP_DETAIL);
	}

	// 首页推荐商铺
	public void getCommendShop(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			String cityName) {
		String url = Uri.parse(HOST + "/api/store/recommend").buildUpon()
				.appendQueryParameter("city", cityName).toString();
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url,
				null, listener, errorListener), Content.SHOP_RECOMMEND_DETAIL);
	}

	// 附近的代理商铺, category为空表示全部分类
	public void getNearbyAgentShops(Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, String lng, String lat, String category) {
		// lng and lat arrive as strings and are sent as two parameters, unlike the single combined
		// location string of the deal calls.
		String url = Uri.parse(HOST + "/api/store/nearby").buildUpon()
				.appendQueryParameter("lng", lng).appendQueryParameter("lat", lat)
				.appendQueryParameter("category", category).toString();
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url,
				null, listener, errorListener), Content.NEARBY_SHOP);
	}
}
