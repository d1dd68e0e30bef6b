/*
 * Delivers the raw response body fetched by FetchFoodTask to the callback when run on the handler.
 * After the callback returns, it logs the full body at info level.
 */
package com.rallerel.netutils;

import android.util.Log;

import com.rallerel.utils.CallbackInterface.CallbackStringResult;

class FetchFoodDeliverSuccess implements Runnable {
	final FetchFoodTask owner;
	private final CallbackStringResult callback;
	private final String result;
	public FetchFoodDeliverSuccess(FetchFoodTask owner,CallbackStringResult callback,String result) {
		this.owner = owner;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.response(result);
		Log.i("下载是否成功","成功" + result);
	}
}
