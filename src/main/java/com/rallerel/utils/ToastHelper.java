/*
 * Reuses a single Toast per helper, so a new message replaces the shown text instead of queuing
 * another toast.
 */
package com.rallerel.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	private Toast mToast = null;
	private Context mContext;

	public ToastHelper(Context context) {
		mContext = context;
	}

	public void showTextToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}

		mToast.show();
	}
}
