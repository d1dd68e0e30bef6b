/*
 * Turns org.json responses into ShopBean lists, a single ShopBean, city lookups and image URL
 * strings. Each parser walks its array in order. On a JSONException it logs the error and returns
 * what it has built so far, so callers may get a partial list; the two image methods return null
 * instead. Shops built from deal data get type "0" and those built from shop records get type "1".
 */
package com.rallerel.base;

import android.util.Log;

import com.google.gson.Gson;
import com.rallerel.bean.CityBean;
import com.rallerel.bean.ShopBean;
import com.rallerel.utils.ParseJsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonUtil {
	
	private static ParseJsonUtil mInstance = null;

	/**
	 * Created on first call and reused afterwards; the instance carries no data, so it only groups
	 * the parsing methods.
	 */
	public static ParseJsonUtil getInstance(){
		if(null == mInstance) {
			mInstance = new ParseJsonUtil();
		}
		return mInstance;
	}
	
	/**
	* 将网络请求中的JSONObject对象转换为List<ShopBean>
	* 具体转换方式 视返回的json格式而定
	* @param response 网络请求返回的JSONObject
	* @return 转换好的shoplist
	*/
	public List<ShopBean> parseShop(JSONObject response) {
		List<ShopBean> shopli = new ArrayList<ShopBean>();
		try {
			// Besides "shops", each shop's "deals", "shop_id" and "shop_name" are required. A
			// missing one stops the loop, and the shops parsed before it are returned.
			JSONArray shops = response.getJSONArray("shops");
			
			for (int i = 0; i < shops.length(); i++) {
				JSONObject shopObj = (JSONObject) shops.get(i);
				JSONArray deals = shopObj.getJSONArray("deals");
				
				ShopBean shop= new ShopBean();
				shop.setType("0");
				// shop_id is read as an int and stored as its decimal text.
				shop.set_id(shopObj.getInt("shop_id")+"");
				shop.setName(shopObj.getString("shop_name"));
				if(!shopObj.isNull("latitude"))
					shop.setLatitude(shopObj.getDouble("latitude"));
				if(!shopObj.isNull("longitude"))
					shop.setLongitude(shopObj.getDouble("longitude"));
				// Distance is read as an integer and stored as text; without it the text is "0.0".
				if(!shopObj.isNull("distance"))
					shop.setDistance(shopObj.getInt("distance")+"");
				else
					shop.setDistance("0.0");
				
				if(deals!= null && deals.length() > 0){
					// The logo is the first deal's tiny_image.
					JSONObject dealObj = (JSONObject) deals.get(0);
					if(!dealObj.isNull("tiny_image"))
						shop.setLogo(dealObj.getString("tiny_image"));
					// One slot per deal; a deal without tiny_image leaves null in its slot.
					String[] imgs = new String[deals.length()];
					for (int j = 0; j < deals.length(); j++) {
						JSONObject deal  = (JSONObject) deals.get(j);
						if(!deal.isNull("tiny_image"))
							imgs[j] = deal.getString("tiny_image");
						// Cost, sale count and rate are overwritten for each deal, so the last
						// deal that has each field wins. promotion_price is in hundredths: 1990
						// becomes 19.90, stripped to "19.9"; 2000 becomes 20.00, stripped to 2E+1
						// and printed as "20".
						if(!deal.isNull("promotion_price"))
							shop.setCost(BigDecimal.valueOf(deal.getInt("promotion_price"), 2).stripTrailingZeros().toPlainString());
						if(!deal.isNull("sale_num"))
							shop.setSaleCount(deal.getInt("sale_num")+"");
						if(!deal.isNull("score"))
							shop.setRate(deal.getDouble("score"));
					}
					shop.setTopimgs(imgs);
				}
				shopli.add(shop);
			}
			return shopli;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopli;
	}
	
	/**
	 * Decodes each element into a CityBean with Gson and maps short name to city id; a repeated
	 * short name keeps the last id.
	 */
	public Map<String,String> parseCity(JSONArray array){
		Map<String, String> citys=new HashMap<String, String>();
		try {
			Gson gson=new Gson();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj=(JSONObject) array.get(i);
				CityBean citybean=gson.fromJson(obj.toString(), CityBean.class);
				citys.put(citybean.getShort_name(), citybean.getCity_id());
			}
		 return citys;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return citys;
	}
	
	public List<ShopBean> parseCommendShop(JSONObject response) {

		List<ShopBean> shopList = new ArrayList<ShopBean>();
		try {
			// Only "_id" and "coupons" are read without a null check; a missing one aborts the rest
			// of the list.
			JSONArray shopArray = response.getJSONArray("data");
			for(int i = 0; i < shopArray.length(); i++) {
				// Each element must be an object, or getJSONObject throws.
				JSONObject shopObj = shopArray.getJSONObject(i);
				ShopBean shop= new ShopBean();
				shop.set_id(shopObj.getString("_id"));
				shop.setType("1");
				if(!shopObj.isNull("name"))
					shop.setName((shopObj.getString("name")));
				if(!shopObj.isNull("desc"))
					shop.setDesc(shopObj.getString("desc"));
				if(!shopObj.isNull("latitude"))
					shop.setLatitude(shopObj.getDouble("latitude"));
				if(!shopObj.isNull("longitude"))
					shop.setLongitude(shopObj.getDouble("longitude"));
				if(!shopObj.isNull("logo"))
					shop.setLogo(shopObj.getString("logo"));
				if(!shopObj.isNull("address"))
					shop.setAddress(shopObj.getString("address"));
				if(!shopObj.isNull("phone"))
					shop.setPhone(shopObj.getString("phone"));
				if(!shopObj.isNull("avgPrice"))
					shop.setCost(shopObj.getString("avgPrice"));
				
				if(!shopObj.isNull("topimgs")){
					JSONArray imageArray = shopObj.getJSONArray("topimgs");
					String[] topimgs = new String[imageArray.length()];
					for(int j = 0 ; j < imageArray.length(); j++) {
						topimgs[j] =imageArray.getString(j);
					}
					shop.setTopimgs(topimgs);
				}
				JSONArray couponArray = shopObj.getJSONArray("coupons");
				// Only the first coupon is parsed; an empty array leaves the coupon unset.
				if(couponArray.length() > 0)
					shop.setCoupon(ParseJsonUtils.parserCouponObj(couponArray.getJSONObject(0)));
				shopList.add(shop);
			}

			return shopList;

		} catch (JSONException e) {
				Log.d("my", e.toString());
			e.printStackTrace();
		}
		return shopList;
	}
	
	/**
	 * Flattens grouped cities into one map per city with the keys "beginkey", "name" and "id". All
	 * cities in a group share that group's begin key.
	 */
	public List<Map<String, String>> getCityListjson(JSONObject json) {
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		try {
			JSONArray jsonArray = json.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray cityList = ((JSONObject) jsonArray.get(i)).getJSONArray("city_list");
				// The key is upper-cased before the check, so "hot" also becomes "!".
				String beginKey=((JSONObject) jsonArray.get(i)).getString("begin_key").toUpperCase();
				if("HOT".equals(beginKey))
					 beginKey="!";
				for (int j = 0; j < cityList.length(); j++) {
					Map<String, String> map =new HashMap<String, String>();
					JSONObject city=cityList.getJSONObject(j);
					map.put("beginkey", beginKey);
					map.put("name", city.getString("city_name"));
					map.put("id",city.getString("city_id"));
					resultList.add(map);
				}
			}
			return resultList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}
	
	/**
	 * Returns the three ad image values in the order adImgf, adImgs, adImgt. If any is missing,
	 * the result is null, not a shorter list.
	 */
	public List<String> getImagesJson(JSONObject json) {
		
		List<String> imgs = new ArrayList<String>();
		try {
			imgs.add(json.getString("adImgf"));
			imgs.add(json.getString("adImgs"));
			imgs.add(json.getString("adImgt"));
			return imgs ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the goodImg value, or null when it is missing.
	 */
	public String getMainActivityImagesJson(JSONObject json) {
		
		try {
			return json.getString("goodImg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Every field is optional here, so a JSONException comes only from a wrong type or a
	 * non-object element. Sale count is always "0".
	 */
	public List<ShopBean> parseAgentShopsJson(JSONArray arr) {
		List<ShopBean> list =new ArrayList<ShopBean>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				ShopBean shop= new ShopBean();
				JSONObject shopObj=(JSONObject) arr.get(i);
				shop.setType("1");
				if(!shopObj.isNull("_id"))
					shop.set_id(shopObj.getString("_id"));
				if(!shopObj.isNull("name"))
					shop.setName(shopObj.getString("name"));
				if(!shopObj.isNull("desc"))
					shop.setDesc(shopObj.getString("desc"));
				if(!shopObj.isNull("goodDesc"))
					shop.setGoodDesc(shopObj.getString("goodDesc"));
				if(!shopObj.isNull("address"))
					shop.setAddress(shopObj.getString("address"));
				if(!shopObj.isNull("phone"))
					shop.setPhone(shopObj.getString("phone"));
				if(!shopObj.isNull("avgPrice"))
					shop.setCost(shopObj.getString("avgPrice"));
				if(!shopObj.isNull("latitude"))
					shop.setLatitude(shopObj.getDouble("latitude"));
				if(!shopObj.isNull("longitude"))
					shop.setLongitude(shopObj.getDouble("longitude"));
				if(!shopObj.isNull("logo"))
					shop.setLogo(shopObj.getString("logo"));
				// level arrives as text. An empty string leaves the rate unset, and non-numeric
				// text throws NumberFormatException, which this catch does not handle.
				if(!shopObj.isNull("level"))
					if(!shopObj.getString("level").isEmpty())
						shop.setRate(Double.valueOf(shopObj.getString("level")));
				if(!shopObj.isNull("distance"))
					shop.setDistance(shopObj.getInt("distance")+"");
				shop.setSaleCount("0");
				
				if(!shopObj.isNull("topimgs")){
					JSONArray jsonArray=shopObj.getJSONArray("topimgs");
					// An empty topimgs array leaves the images unset rather than setting an empty
					// array.
					if(jsonArray.length()>0){
					String[] topimgs = new String[jsonArray.length()];
					for(int j = 0 ; j < jsonArray.length(); j++) {
						topimgs[j] =jsonArray.getString(j);
					}
					shop.setTopimgs(topimgs);
					}
				}
				// Only the first category id is kept, and only when it is non-empty.
				if(!shopObj.isNull("categoryId")){
					JSONArray categoryIds=shopObj.getJSONArray("categoryId");
					if(categoryIds.length() > 0 && !categoryIds.getString(0).isEmpty())
						shop.setCategoryId(categoryIds.getString(0));
				}
				list.add(shop);
			}
			return list;
		} catch (JSONException e) {
			Log.d("my", e.toString());
		}
		return list;
	}
	
	   /**
	    * Applies the same field rules as parseAgentShopsJson to one object, without categoryId. On
	    * a JSONException it returns the bean with the fields set before the failure.
	    */
	   public ShopBean parseAgentShopInfo(JSONObject shopObj) {
		ShopBean shop= new ShopBean();
		try {
			{
				shop.setType("1");
				if(!shopObj.isNull("_id"))
					shop.set_id(shopObj.getString("_id"));
				if(!shopObj.isNull("name"))
					shop.setName(shopObj.getString("name"));
				if(!shopObj.isNull("desc"))
					shop.setDesc(shopObj.getString("desc"));
				if(!shopObj.isNull("goodDesc"))
					shop.setGoodDesc(shopObj.getString("goodDesc"));
				if(!shopObj.isNull("address"))
					shop.setAddress(shopObj.getString("address"));
				if(!shopObj.isNull("phone"))
					shop.setPhone(shopObj.getString("phone"));
				if(!shopObj.isNull("avgPrice"))
					shop.setCost(shopObj.getString("avgPrice"));
				if(!shopObj.isNull("latitude"))
					shop.setLatitude(shopObj.getDouble("latitude"));
				if(!shopObj.isNull("longitude"))
					shop.setLongitude(shopObj.getDouble("longitude"));
				if(!shopObj.isNull("logo"))
					shop.setLogo(shopObj.getString("logo"));
				if(!shopObj.isNull("level"))
					if(!shopObj.getString("level").isEmpty())
						shop.setRate(Double.valueOf(shopObj.getString("level")));
				if(!shopObj.isNull("distance"))
					shop.setDistance(shopObj.getInt("distance")+"");
				shop.setSaleCount("0");
				
				if(!shopObj.isNull("topimgs")){
					JSONArray jsonArray=shopObj.getJSONArray("topimgs");
					if(jsonArray.length()>0){
					String[] topimgs = new String[jsonArray.length()];
					for(int j = 0 ; j < jsonArray.length(); j++) {
						topimgs[j] =jsonArray.getString(j);
					}
					shop.setTopimgs(topimgs);
					}
				}
				return shop;
			}
		} catch (JSONException e) {
			Log.d("my", e.toString());
		}
		return shop;
	}
	   


}
