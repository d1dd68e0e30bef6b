/*
 * Carries the outcome of an AddCollectTask request and, when run on the handler it is posted to,
 * passes that boolean to the callback unchanged.
 */
package com.rallerel.netutils;

import com.rallerel.utils.CallbackInterface.CallbackBooleanResult;

class AddCollectDeliver implements Runnable {
	final AddCollectTask owner;
	private final CallbackBooleanResult callback;
	private final boolean result;
	public AddCollectDeliver(AddCollectTask owner,CallbackBooleanResult callback,boolean result) {
		this.owner = owner;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.response(result);
	}

}
