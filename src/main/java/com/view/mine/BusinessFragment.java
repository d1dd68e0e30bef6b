/*
 * Shows the user's collected shops. A GET to the collect endpoint, sent with the session cookie,
 * is parsed into ShopBean objects. These replace the contents of the list behind the
 * SortedShopListAdapter. The request goes out when the view is created and again on each resume,
 * and each reply refreshes the same list instance the adapter holds.
 */
package com.view.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.SortedShopListAdapter;
import com.rallerel.bean.ShopBean;
import com.rallerel.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFragment extends Fragment{
	// 我的收藏——商家的Fragment
	private View view;
	private SortedShopListAdapter adapter;// 商家列表的适配器
	private String _id, name;
	private boolean isFood = false;

	private ListView mycollect_lv;

	// 获取数据
	private List<ShopBean> mycollectList;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_business_mycollect, null);

		// The request is queued before initViews creates mycollectList and the adapter; its
		// listener uses both, so it depends on running only after this method has returned.
		getMyCollectList();
		initViews();
		setDates();
		return view;
	}

	private void initViews() {
		// The adapter keeps this list instance, so later updates clear and refill it in place
		// rather than replacing it.
		mycollectList = new ArrayList<ShopBean>();
		adapter = new SortedShopListAdapter(getActivity(), mycollectList);

		mycollect_lv = (ListView) view.findViewById(R.id.mycollect_lv);

	}

	private void setDates() {
		mycollect_lv.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		getMyCollectList();
	}

	// 获取收藏列表
	private void getMyCollectList() {

		JsonObjectRequest mycollectRequest = new JsonObjectRequest(
				Method.GET,
				"https://api.smartcity.example/api/collect",
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						List<ShopBean> shopList = null;
						try {
							// A false success flag leaves shopList null, which below empties the
							// shown list instead of keeping the old entries.
							boolean success = response.getBoolean("success");
							if (success) {
								shopList = new ArrayList<ShopBean>();
								JSONObject data = response
										.getJSONObject("data");
								JSONArray shopArray = data.getJSONArray("list");
								for (int i = 0; i < shopArray.length(); i++) {
									JSONObject shopObj = shopArray
											.getJSONObject(i);
									ShopBean shop = new ShopBean();
									// _id, name, latitude and longitude are required: a missing
									// one throws JSONException and aborts the whole update. The
									// other text fields are set only when present and non-null,
									// and a missing score gives NaN through optDouble.
									shop.set_id(shopObj.getString("_id"));
									shop.setName(shopObj.getString("name"));
									if (!shopObj.isNull("desc")) {
										shop.setDesc(shopObj.getString("desc"));
									}
									if (!shopObj.isNull("goodDesc")) {
										shop.setGoodDesc(shopObj
												.getString("goodDesc"));
									}
									shop.setLatitude(shopObj
											.getDouble("latitude"));
									shop.setLongitude(shopObj
											.getDouble("longitude"));
									if (!shopObj.isNull("logo")) {
										shop.setLogo(shopObj.getString("logo"));
									}
									if (!shopObj.isNull("address")) {
										shop.setAddress(shopObj
												.getString("address"));
									}
									if (!shopObj.isNull("phone")) {
										shop.setPhone(shopObj.getString("phone"));
									}
									if (!shopObj.isNull("avgPrice")) {
										shop.setCost(shopObj
												.getString("avgPrice"));
									}
									shop.setRate(shopObj.optDouble("score"));
									shopList.add(shop);
								}
							}
						} catch (JSONException e) {
							// On a parse error the toast is shown and the method returns early, so
							// the list keeps its previous contents.
							e.printStackTrace();
							Toast.makeText(getActivity(), "网络异常,加载失败",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Clear, then refill: a reply with three shops replaces two shown ones
						// with those three, and a reply with success false (null shopList) leaves
						// the list empty.
						if (mycollectList.size() != 0) {
							mycollectList.clear();
						}
						if (shopList != null) {
							mycollectList.addAll(shopList);
						}
						adapter.notifyDataSetChanged();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getActivity(), "网络异常,加载失败",
								Toast.LENGTH_SHORT).show();
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				// Sends the session id held in MyApplication as a PHPSESSID cookie each time the
				// request asks for its headers.
				header.put("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
				return header;
			}
		};
		VolleyRequestQueueManager.addRequest(mycollectRequest, "mycollectList");
	}

}
