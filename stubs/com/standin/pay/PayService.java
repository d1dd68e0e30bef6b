/*
 * Stand-in for a payment SDK: no payment can be made here, so every payment answers unpaid.
 */
package com.standin.pay;

import android.app.Activity;

public class PayService {
	/** Pays an order; returns whether it was paid. */
	public static boolean pay(Activity activity, String orderId, String price) {
		return false;
	}
}
