/*
 * Returns true only when an active network exists and is connected. A missing ConnectivityManager
 * or no active network gives false.
 */
package com.rallerel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查当前是否有可用网络
 */
public class CheckNetCondition {

	public static boolean check(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
