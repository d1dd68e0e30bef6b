/*
 * Turns JSON response strings from the server into user, shop and coupon beans, or into lists of
 * string maps. Most methods first read a boolean "success" flag and only then go into "data". Keys
 * read with getString or getDouble are required; keys guarded by isNull are optional and stay at
 * the bean's default when absent or JSON null. Every method catches JSONException, prints it and
 * returns whatever it had built so far, so callers can get null, an empty list or a partly filled
 * result. ParseShopObj hands the first coupon object to parserCouponObj.
 */
package com.rallerel.utils;

import android.util.Log;

import com.rallerel.bean.CouponBean;
import com.rallerel.bean.ShopBean;
import com.rallerel.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonUtils {
	/**
	 * Returns null when "success" is false or the string is not a JSON object. Once the bean is
	 * created, a missing "data", "_id" or "username" throws into the catch, and the partly filled
	 * bean is still returned rather than null.
	 */
	public static UserBean parseUserObj(String userstr) {
		UserBean user = null;
		try {
			JSONObject obj = new JSONObject(userstr);
			boolean isSuccess = obj.getBoolean("success");
			if (isSuccess) {
				user = new UserBean();
			JSONObject data=obj.getJSONObject("data");
			user.set_id(data.getString("_id"));
			user.setUsername(data.getString("username"));
			if(!data.isNull("nickname"))
		    user.setNickname(data.getString("nickname"));
			if(!data.isNull("avatar"))
		    user.setAvatar(data.getString("avatar"));
			if(!data.isNull("age")){
			// The age is read as text and then parsed, so "25" and 25 both give 25. A value such
			// as "25.5" throws NumberFormatException, which the JSONException catch does not
			// handle, so it reaches the caller.
			user.setAge(Integer.parseInt(data.getString("age")));}
			if(!data.isNull("sex"))
		    user.setSex(data.getString("sex"));
			if(!data.isNull("address")){
		    user.setAddress(data.getString("address"));}
			if(!data.isNull("summary")){
		    user.setSummary(data.getString("summary"));}		    
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Reads "data.list" and returns null when "success" is false, or an empty list when the array
	 * is empty. If an entry lacks "_id", "name", "latitude" or "longitude", the loop stops there
	 * and the list holds only the shops before it. For example, with three shops and the second
	 * one broken, one shop is returned.
	 */
	public static List<ShopBean> parseShopList(String str) {
		List<ShopBean> shopList = null;
		try {
			JSONObject obj = new JSONObject(str);

			boolean isSuccess = obj.getBoolean("success");
			if (isSuccess) {
				shopList = new ArrayList<ShopBean>();
				JSONObject data = obj.getJSONObject("data");
				JSONArray shopArray = data.getJSONArray("list");
				for (int i = 0; i < shopArray.length(); i++) {
					// 解析shop信息
					JSONObject shopObj = shopArray.getJSONObject(i);
					ShopBean shop = new ShopBean();
					shop.set_id(shopObj.getString("_id"));
					shop.setName(shopObj.getString("name"));
					if(!shopObj.isNull("desc"))
					shop.setDesc(shopObj.getString("desc"));
					if(!shopObj.isNull("goodDesc"))
					shop.setGoodDesc(shopObj.getString("goodDesc"));
					shop.setLatitude(shopObj.getDouble("latitude"));
					shop.setLongitude(shopObj.getDouble("longitude"));
					if(!shopObj.isNull("logo"))
					shop.setLogo(shopObj.getString("logo"));
					if(!shopObj.isNull("address"))
					shop.setAddress(shopObj.getString("address"));
					if(!shopObj.isNull("phone"))
					shop.setPhone(shopObj.getString("phone"));
					// Here the price comes from "avgPrice", whereas the other shop parsers read
					// "cost".
					if(!shopObj.isNull("avgPrice"))					
					shop.setCost(shopObj.getString("avgPrice"));
					shopList.add(shop);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopList;
	}
	/**
	 * Unlike parseShopList, "data" is itself the array and every field, including "topimgs", is
	 * required. The result is never null: an unsuccessful or unparsable response gives an empty
	 * list.
	 */
	public static List<ShopBean> parseShopArray(String str) {
		List<ShopBean> shopList = new ArrayList<ShopBean>();
		try {
			JSONObject obj = new JSONObject(str);
			boolean isSuccess = obj.getBoolean("success");
			if (isSuccess) {
				JSONArray shopArray = obj.getJSONArray("data");
				for (int i = 0; i < shopArray.length(); i++) {
					// 解析shop信息
					JSONObject shopObj = shopArray.getJSONObject(i);
					ShopBean shop = new ShopBean();
					shop.set_id(shopObj.getString("_id"));
					shop.setName(shopObj.getString("name"));
					shop.setDesc(shopObj.getString("desc"));
					shop.setGoodDesc(shopObj.getString("goodDesc"));
					shop.setLatitude(shopObj.getDouble("latitude"));
					shop.setLongitude(shopObj.getDouble("longitude"));
					shop.setLogo(shopObj.getString("logo"));
					shop.setAddress(shopObj.getString("address"));
					shop.setPhone(shopObj.getString("phone"));
					shop.setCost(shopObj.getString("cost"));
					// 解析topimgs
					JSONArray imageArray = shopObj.getJSONArray("topimgs");
					String[] topimgs = new String[imageArray.length()];
					for (int j = 0; j < imageArray.length(); j++) {
						topimgs[j] = imageArray.getString(j);
					}
					shop.setTopimgs(topimgs);
					shopList.add(shop);
					Log.d("my", shopList.toString());
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopList;
	}

	/**
	 * Parses one shop from "data". It returns null on unsuccessful or unparsable input, and a
	 * partly filled bean if a required key is missing after the bean is created. An empty
	 * "topimgs" array leaves the bean's images unset, and only the first element of "coupons" is
	 * kept.
	 */
	public static ShopBean ParseShopObj(String str) {
		ShopBean shop = null;
		try {
			JSONObject obj = new JSONObject(str);
			boolean isSuccess = obj.getBoolean("success");
			if (isSuccess) {
				shop = new ShopBean();
				JSONObject shopObj = obj.getJSONObject("data");
				// 解析shop信息
				shop.set_id(shopObj.getString("_id"));
				shop.setName(shopObj.getString("name"));
				shop.setDesc(shopObj.getString("desc"));
				shop.setGoodDesc(shopObj.getString("goodDesc"));
				shop.setLatitude(shopObj.getDouble("latitude"));
				shop.setLongitude(shopObj.getDouble("longitude"));
				shop.setLogo(shopObj.getString("logo"));
				shop.setAddress(shopObj.getString("address"));
				shop.setPhone(shopObj.getString("phone"));
				shop.setCost(shopObj.getString("cost"));

				// 解析topimgs
				JSONArray jsonArray = shopObj.getJSONArray("topimgs");
				if (jsonArray.length() > 0) {
					String[] topimgs = new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						topimgs[i] = jsonArray.getString(i);
					}
					shop.setTopimgs(topimgs);
				}

				// 解析coupons
				JSONArray couponArray = shopObj.getJSONArray("coupons");
				if (couponArray.length() > 0) {
					shop.setCoupon(parserCouponObj(couponArray.getJSONObject(0)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shop;
	}

	/**
	 * Returns a fresh, empty bean, never null, when "title" is absent or JSON null, so callers
	 * cannot detect that case with a null check. When a title is present, "_id" is required. Since
	 * "_id" is read first, a missing one means the bean comes back with nothing set.
	 */
	public static CouponBean parserCouponObj(JSONObject couponObj) {
		CouponBean coupon = new CouponBean();
		if (!couponObj.isNull("title")) {
			try {
				coupon.set_id(couponObj.getString("_id"));
				coupon.setTitle(couponObj.getString("title"));
				if (!couponObj.isNull("state"))
					coupon.setState(couponObj.getString("state"));
				if (!couponObj.isNull("created_at"))
					coupon.setCreated_at(couponObj.getString("created_at"));
				if (!couponObj.isNull("storeId"))
					coupon.setStoreId(couponObj.getString("storeId"));
				if (!couponObj.isNull("startdate"))
					coupon.setStartdate(couponObj.getString("startdate"));
				if (!couponObj.isNull("enddate"))
					coupon.setEnddate(couponObj.getString("enddate"));
				if (!couponObj.isNull("par"))
					coupon.setPar(couponObj.getString("par"));
				if (!couponObj.isNull("desc"))
					coupon.setDesc(couponObj.getString("desc"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return coupon;
	}

	/**
	 * Reads the same coupon fields as parserCouponObj, but here "title" is optional and "_id" is
	 * always required. An entry without "_id" ends the loop and keeps the coupons before it.
	 * Returns null when "success" is false.
	 */
	public static List<CouponBean> parserCouponArray(String jsonStr) {
		List<CouponBean> list = null;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			boolean isSuccess = obj.getBoolean("success");
			if (isSuccess) {
				list = new ArrayList<CouponBean>();
				JSONArray array = obj.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject couponObj = array.getJSONObject(i);
					CouponBean coupon = new CouponBean();
					coupon.set_id(couponObj.getString("_id"));
					if (!couponObj.isNull("title"))
						coupon.setTitle(couponObj.getString("title"));
					if (!couponObj.isNull("state"))
						coupon.setState(couponObj.getString("state"));
					if (!couponObj.isNull("created_at"))
						coupon.setCreated_at(couponObj.getString("created_at"));
					if (!couponObj.isNull("storeId"))
						coupon.setStoreId(couponObj.getString("storeId"));
					if (!couponObj.isNull("startdate"))
						coupon.setStartdate(couponObj.getString("startdate"));
					if (!couponObj.isNull("enddate"))
						coupon.setEnddate(couponObj.getString("enddate"));
					if (!couponObj.isNull("par"))
						coupon.setPar(couponObj.getString("par"));
					if (!couponObj.isNull("desc"))
						coupon.setDesc(couponObj.getString("desc"));
					list.add(coupon);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取城市列表
	public static List<Map<String, String>> getCityListjson(String jsonstr) {
		// Flattens grouped city data into one map per city with the keys "beginkey", "name" and
		// "id"; each city repeats its group's key. The "success" flag is not checked, and the list
		// is empty if "result" is missing.
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		try {
			JSONObject object = new JSONObject(jsonstr);
			JSONArray jsonArray = object.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray cityArray = ((JSONObject) jsonArray.get(i))
						.getJSONArray("city_list");
				// 取首字母
				String beginKey = ((JSONObject) jsonArray.get(i)).getString(
						"begin_key").toUpperCase();
				// 热门城市
				if ("HOT".equals(beginKey)) {
					// The key is upper-cased first, so "hot" and "Hot" also end up here; "!" comes
					// before letters and digits in character order.
					beginKey = "!";
				}
				for (int j = 0; j < cityArray.length(); j++) {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject cityObj = cityArray.getJSONObject(j);
					map.put("beginkey", beginKey);
					map.put("name", cityObj.getString("city_name"));
					map.put("id", cityObj.getString("city_id"));
					resultList.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * Builds one map per order, copying seven string fields under the same key names. All seven
	 * keys are required: an entry missing any of them stops the loop, and the list keeps the
	 * orders parsed before it. An unsuccessful response gives an empty list, never null.
	 */
	public static List<Map<String, String>> getOrderListjson(String jsonstr) {
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		try {
			JSONObject object = new JSONObject(jsonstr);
			boolean whethersuccess = object.getBoolean("success");
			if (whethersuccess) {
				JSONObject object_data = object.getJSONObject("data");
				JSONArray array_list = object_data.getJSONArray("list");
				for (int i = 0; i < array_list.length(); i++) {
					JSONObject object_list = array_list.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					String categoryId = object_list.getString("categoryId");// 商品id
					String price = object_list.getString("price");// 商品价格
					String creator = object_list.getString("creator");// 用户id
					String created_at = object_list.getString("created_at");// 创建时间
					String _id = object_list.getString("_id");// 订单id
					String state = object_list.getString("state");// 订单状态
					String categoryname = object_list.getString("categoryname");// 商品名字
					map.put("categoryId", categoryId);
					map.put("price", price);
					map.put("creator", creator);
					map.put("created_at", created_at);
					map.put("_id", _id);
					map.put("state", state);
					map.put("categoryname", categoryname);
					Log.d("map", map.toString());
					resultList.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}
}
