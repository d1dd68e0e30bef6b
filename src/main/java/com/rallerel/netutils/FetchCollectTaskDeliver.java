/*
 * Runnable posted by FetchCollectTask that passes the fetched shop list to the callback when run;
 * a null list means the fetch or parse produced nothing.
 */
package com.rallerel.netutils;

import com.rallerel.utils.CallbackInterface.CallbackList;

import java.util.List;

class FetchCollectTaskDeliver implements Runnable {
	final FetchCollectTask owner;
	private final CallbackList callback;
	private final List list;

	public FetchCollectTaskDeliver(FetchCollectTask owner, CallbackList callback,
			List list) {
		this.owner = owner;
		this.callback = callback;
		this.list = list;
	}

	@Override
	public void run() {
		callback.response(list);
	}
}
