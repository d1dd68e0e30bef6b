/*
 * Runs on a worker thread: sends a GET with the stored session cookie, parses a 200 reply into
 * coupons, and posts the result to the main thread through NetDataUtils.postHandler.
 */
package com.rallerel.netutils;

import com.lorletia.rallerel.MyApplication;
import com.rallerel.bean.CouponBean;
import com.rallerel.utils.CallbackInterface.CallbackList;
import com.rallerel.utils.ParseJsonUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 获取当前用户的全部优惠券, 失败时回调null
 */
class FetchCouponTask implements Runnable {
	private final String url;
	private final CallbackList<CouponBean> callback;

	public FetchCouponTask(String url, CallbackList<CouponBean> callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		List<CouponBean> list = null;
		HttpGet get = new HttpGet(url);
		// With no stored session id, no Cookie header is sent at all.
		if (MyApplication.PHPSESSID != null) {
			get.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
		}
		try {
			HttpResponse response = NetDataUtils.getClient().execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				list = ParseJsonUtils.parserCouponArray(EntityUtils.toString(
						response.getEntity(), "utf-8"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Posted even after a non-200 status or an IOException, so the callback still runs,
		// receiving null.
		NetDataUtils.postHandler.post(new FetchCouponDeliver(this, callback, list));
	}
}
