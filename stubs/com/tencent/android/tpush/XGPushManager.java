/*
 * Stand-in for the push SDK (a push service): registering an account always succeeds, on the main
 * thread, with a token made from the package and the account. No messages are ever pushed.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {
	public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
		final String token = Integer.toHexString((context.getPackageName() + ":" + account).hashCode());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token, 0);
			}
		});
	}
}
