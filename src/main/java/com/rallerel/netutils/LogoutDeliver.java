/*
 * Runs on the main looper and hands LogoutTask's result to the callback: true or false from the
 * server, or null when the call failed.
 */
package com.rallerel.netutils;

import com.rallerel.utils.CallbackInterface.CallbackBooleanResult;

class LogoutDeliver implements Runnable {
	final LogoutTask owner;
	private final CallbackBooleanResult callback;
	private final Boolean result;

	public LogoutDeliver(LogoutTask owner, CallbackBooleanResult callback, Boolean result) {
		this.owner = owner;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.response(result);
	}
}
