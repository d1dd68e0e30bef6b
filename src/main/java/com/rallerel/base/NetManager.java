/*
 * Wraps a context so that callers can ask whether the network is available; the check itself is
 * delegated to CheckNetCondition.check.
 */
package com.rallerel.base;

import android.content.Context;

import com.rallerel.utils.CheckNetCondition;

/**
 * 网络状态
 */
public class NetManager {
	private Context context;

	public NetManager(Context context) {
		this.context = context;
	}

	public boolean isOpenNetwork() {
		return CheckNetCondition.check(context);
	}
}
