/*
 * Posted by SearchShopThread when no shops could be obtained; running it gives the list callback
 * null rather than an empty list.
 */
package com.rallerel.netutils;

import com.rallerel.utils.CallbackInterface.CallbackList;

class SearchShopThreadDeliverEmpty implements Runnable {
	final SearchShopThread owner;
	private final CallbackList callback;

	public SearchShopThreadDeliverEmpty(SearchShopThread owner,
			CallbackList callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.response(null);
	}

}
