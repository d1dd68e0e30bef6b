/*
 * Posted by FetchFoodTask on a failed fetch; when run it calls the string callback with null, so
 * callbacks must accept null as the failure signal.
 */
package com.rallerel.netutils;

import com.rallerel.utils.CallbackInterface.CallbackStringResult;

class FetchFoodDeliverFailure implements Runnable {
	final FetchFoodTask owner;
	private final CallbackStringResult callback;
	public FetchFoodDeliverFailure(FetchFoodTask owner,CallbackStringResult callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.response(null);
	}

}
