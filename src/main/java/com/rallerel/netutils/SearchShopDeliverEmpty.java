/*
 * Posted by SearchShopTask when the search yields nothing usable; running it passes null to the
 * list callback, which is distinct from an empty list.
 */
package com.rallerel.netutils;

import com.rallerel.utils.CallbackInterface.CallbackList;

class SearchShopDeliverEmpty implements Runnable {
	final SearchShopTask owner;
	private final CallbackList callback;

	public SearchShopDeliverEmpty(SearchShopTask owner, CallbackList callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.response(null);
	}

}
