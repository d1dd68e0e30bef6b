/*
 * Null or empty input is rejected before matching. For example, 13800000000 passes and 12800000000
 * fails.
 */
package com.rallerel.utils;

import android.text.TextUtils;

/**
 * 手机号校验: 11位, 以13/14/15/17/18/19开头
 */
public class PhoneNumberUtils {

	public static boolean isMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		}
		return mobiles.matches("1[345789]\\d{9}");
	}
}
