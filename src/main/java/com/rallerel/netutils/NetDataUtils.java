/*
 * Turns each user, collection, coupon, comment and search call into a Runnable task, and starts
 * each task on its own new thread. FetchUserTask, FetchCouponTask, LogoutTask and PostFormTask add
 * the session cookie held in MyApplication.PHPSESSID. They post their outcome back through
 * postHandler, which is bound to the main looper. Login and registration refresh that cookie
 * through saveSession, so later calls run as the same logged-in user. parseJson converts one
 * search-result shop object into a ShopBean.
 */
package com.rallerel.netutils;

import android.os.Handler;
import android.os.Looper;

import com.lorletia.rallerel.MyApplication;
import com.rallerel.bean.CouponBean;
import com.rallerel.bean.ShopBean;
import com.rallerel.bean.UserBean;
import com.rallerel.utils.CallbackInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自有服务器的网络请求入口: 每个请求在子线程执行, 结果经postHandler回到主线程
 */
public class NetDataUtils {
	private static final String HOST = "https://api.storeapp.example";
	/**
	 * Bound to the main looper, so Runnables posted from worker threads run on the UI thread,
	 * where callbacks may touch views.
	 */
	public static Handler postHandler = new Handler(Looper.getMainLooper());

	// 每次请求新建client, 未读完的响应不会占住共享连接池
	public static HttpClient getClient() {
		// Because the client is new on every call, its cookie store starts empty. The session is
		// carried only by the Cookie header that the tasks set themselves.
		return new DefaultHttpClient();
	}

	// 保存服务器下发的PHPSESSID(登录、注册)
	public static void saveSession(HttpResponse response) {
		// Scans every element of every Set-Cookie header. If several carry PHPSESSID, the last one
		// wins; if none do, the stored id is left unchanged.
		for (Header header : response.getHeaders("Set-Cookie")) {
			for (HeaderElement element : header.getElements()) {
				if ("PHPSESSID".equals(element.getName())) {
					MyApplication.PHPSESSID = element.getValue();
				}
			}
		}
	}

	private static void execute(Runnable task) {
		// Starts one unpooled thread per request, and nothing limits how many run at once or the
		// order in which they finish.
		new Thread(task).start();
	}

	private static List<NameValuePair> params(String... pairs) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Reads the varargs as name, value pairs: params("mobile", "x") gives one pair. An odd
		// count makes the last pairs[i + 1] throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return list;
	}

	public static void login(String username, String password, String imei,
			CallbackInterface.CallbackBean<UserBean> callback) {
		execute(new FetchUserTask(HOST + "/api/user/login", params("username",
				username, "password", password, "imei", imei), callback));
	}

	public static void getLoginUserInfo(CallbackInterface.CallbackBean<UserBean> callback) {
		// Null params make FetchUserTask send a GET that carries only the stored cookie.
		execute(new FetchUserTask(HOST + "/api/user/info", null, callback));
	}

	public static void logout(CallbackInterface.CallbackBooleanResult callback) {
		execute(new LogoutTask(HOST + "/api/user/logout", callback));
	}

	public static void getValidCode(String phone, CallbackInterface.CallbackSBResult callback) {
		execute(new PostFormTask(HOST + "/api/site/sendCode", params("mobile", phone), callback));
	}

	public static void checkCode(String phone, String code, CallbackInterface.CallbackSBResult callback) {
		execute(new CheckCodeTask(phone, code, callback));
	}

	public static void changePassword(String oldPwd, String newPwd,
			CallbackInterface.CallbackSBResult callback) {
		execute(new PostFormTask(HOST + "/api/user/changepwd", params("oldpassword",
				oldPwd, "password", newPwd), callback));
	}

	public static void updateUserInfo(UserBean user, CallbackInterface.CallbackSBResult callback) {
		execute(new UpdateUserInfoTask(user, callback));
	}

	public static void getCollectData(CallbackInterface.CallbackList<ShopBean> callback) {
		execute(new FetchCollectTask(callback));
	}

	public static void collectShop(String shopId, CallbackInterface.CallbackBooleanResult callback) {
		// cancelCollectShop reports a success flag with a message, but adding a collect reports a
		// single Boolean.
		execute(new AddCollectTask(shopId, callback));
	}

	public static void cancelCollectShop(String shopId, CallbackInterface.CallbackSBResult callback) {
		execute(new PostFormTask(HOST + "/api/collect/removeStore", params("store", shopId), callback));
	}

	public static void commitComment(String shopId, String content,
			CallbackInterface.CallbackSBResult callback) {
		execute(new PostFormTask(HOST + "/api/reply/add", params("store", shopId, "body",
				content), callback));
	}

	public static void getAllCoupon(CallbackInterface.CallbackList<CouponBean> callback) {
		execute(new FetchCouponTask(HOST + "/api/coupon", callback));
	}

	public static void addCoupon(String couponId, CallbackInterface.CallbackSBResult callback) {
		execute(new PostFormTask(HOST + "/api/coupon/add", params("coupon", couponId), callback));
	}

	public static void getOrderList(CallbackInterface.CallbackStringResult callback) {
		execute(new FetchFoodTask(callback));
	}

	public static void getSearchShopList(String keyWord, CallbackInterface.CallbackList<ShopBean> callback) {
		execute(new SearchShopTask(keyWord, callback));
	}

	/**
	 * 解析搜索结果中的一个商铺
	 */
	public static ShopBean parseJson(JSONObject shopObj) throws JSONException {
		// _id, name, latitude and longitude are required, and a missing one throws JSONException
		// out to the caller. isNull is true both for an absent key and for JSON null, so in either
		// case the optional field stays unset. avgPrice is stored as the cost.
		ShopBean shop = new ShopBean();
		shop.set_id(shopObj.getString("_id"));
		shop.setName(shopObj.getString("name"));
		if (!shopObj.isNull("desc"))
			shop.setDesc(shopObj.getString("desc"));
		if (!shopObj.isNull("goodDesc"))
			shop.setGoodDesc(shopObj.getString("goodDesc"));
		shop.setLatitude(shopObj.getDouble("latitude"));
		shop.setLongitude(shopObj.getDouble("longitude"));
		if (!shopObj.isNull("logo"))
			shop.setLogo(shopObj.getString("logo"));
		if (!shopObj.isNull("address"))
			shop.setAddress(shopObj.getString("address"));
		if (!shopObj.isNull("phone"))
			shop.setPhone(shopObj.getString("phone"));
		if (!shopObj.isNull("avgPrice"))
			shop.setCost(shopObj.getString("avgPrice"));
		return shop;
	}
}
