/*
 * Passes the update outcome from UpdateUserInfoTask to the callback when the handler runs it. The
 * outcome is a success flag plus the server's message, or the preset network-error text.
 */
package com.rallerel.netutils;

import com.rallerel.utils.CallbackInterface.CallbackSBResult;

class UpdateUserInfoDeliver implements Runnable {
	final UpdateUserInfoTask owner;
	private final CallbackSBResult callback;
	private final boolean bResult;
	private final String sResult;

	public UpdateUserInfoDeliver(UpdateUserInfoTask owner,
			CallbackSBResult callback, boolean bResult, String sResult) {
		this.owner = owner;
		this.callback = callback;
		this.bResult = bResult;
		this.sResult = sResult;
	}

	@Override
	public void run() {
		callback.response(bResult, sResult);
	}

}
