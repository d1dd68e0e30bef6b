/*
 * Carries a coupon list from FetchCouponTask's worker thread to the main thread. There, run hands
 * the list, or null on failure, to the callback.
 */
package com.rallerel.netutils;

import com.rallerel.bean.CouponBean;
import com.rallerel.utils.CallbackInterface.CallbackList;

import java.util.List;

class FetchCouponDeliver implements Runnable {
	final FetchCouponTask owner;
	private final CallbackList<CouponBean> callback;
	private final List<CouponBean> list;

	public FetchCouponDeliver(FetchCouponTask owner, CallbackList<CouponBean> callback,
			List<CouponBean> list) {
		this.owner = owner;
		this.callback = callback;
		this.list = list;
	}

	@Override
	public void run() {
		callback.response(list);
	}
}
