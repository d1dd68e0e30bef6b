/*
 * Carries the shops parsed by SearchShopTask and passes them to the list callback when the handler
 * runs it; as SearchShopTask builds it, the list may be empty but is not null.
 */
package com.rallerel.netutils;

import com.rallerel.utils.CallbackInterface.CallbackList;

import java.util.List;

class SearchShopDeliverList implements Runnable {
	final SearchShopTask owner;
	private final CallbackList callback;
	private final List shopList;

	public SearchShopDeliverList(SearchShopTask owner, CallbackList callback,
			List shopList) {
		this.owner = owner;
		this.callback = callback;
		this.shopList = shopList;
	}

	@Override
	public void run() {
		callback.response(shopList);

	}
}
