/*
 * Keeps at most one progress dialog. showDialog dismisses any current one first, and hideDialog
 * clears the reference so repeated calls do nothing.
 */
package com.rallerel.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的进度对话框
 */
public class DialogUtils {
	private static ProgressDialog dialog;

	public static void showDialog(Context context, String msg) {
		hideDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.show();
	}

	public static void hideDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
