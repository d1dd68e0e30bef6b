/*
 * Checks for and installs app updates. With mode 1, the constructor starts a background request
 * for version data. When the server's versionCode exceeds the installed one, a dialog posted to
 * the main thread offers the update. Accepting shows the caller's progress dialog and downloads
 * the apk on another thread into app storage, reporting through the caller's handler. The caller
 * calls installApk once the finish message arrives.
 */
package com.rallerel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.chaoyang.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 版本更新。mode为1时向服务器查询新版本, 有更新则弹框询问并下载;
 * 下载进度以 what=100 (arg1=百分比) 发给handler, 下载完成发 what=101。
 */
public class UpdateVersiom {
	private static final String VERSION_URL = "http://api.storeapp.example/api/app/version";
	private Activity activity;
	private Handler handler;
	private ProgressDialog pd;
	/**
	 * Lets the worker threads create dialogs and toasts on the UI thread.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set only after a complete download, so installApk does nothing before then.
	 */
	private File apkFile;

	public UpdateVersiom(Activity activity, Handler handler, ProgressDialog pd, int mode) {
		this.activity = activity;
		this.handler = handler;
		this.pd = pd;
		if (mode == 1) {
			checkVersion();
		}
	}

	private PackageInfo getPackageInfo() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Null here makes getOldVersion return an empty string and stops any update offer.
			return null;
		}
	}

	/** 当前安装的版本名 */
	public String getOldVersion() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	private void checkVersion() {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(VERSION_URL).openConnection();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// A total of -1 turns off progress reporting, so the version query sends no
					// messages to the handler.
					copy(in, out, -1);
					conn.disconnect();
					JSONObject obj = new JSONObject(out.toString("UTF-8"));
					// A false success flag, a missing field or a failed connection each end the
					// check without a dialog.
					if (!obj.getBoolean("success")) {
						return;
					}
					final JSONObject data = obj.getJSONObject("data");
					PackageInfo info = getPackageInfo();
					// Compares the integer versionCode, not versionName. Installed 12 against
					// server 13 shows the dialog; 13 against 13 does not.
					if (info != null && data.getInt("versionCode") > info.versionCode) {
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								showUpdateDialog(data.optString("versionName"), data.optString("desc"),
										data.optString("url"));
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void showUpdateDialog(String versionName, String desc, final String url) {
		// The check can finish after the activity has begun finishing, in which case no dialog is
		// built.
		if (activity.isFinishing()) {
			return;
		}
		final Dialog dialog = new Dialog(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_updataversion, null);
		((TextView) view.findViewById(R.id.title)).setText("发现新版本");
		((TextView) view.findViewById(R.id.updatetext1_tv)).setText("最新版本：" + versionName);
		((TextView) view.findViewById(R.id.updatetext2_tv)).setText(desc);
		dialog.setContentView(view);
		view.findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setMessage("正在下载新版本");
				pd.show();
				download(url);
			}
		});
		view.findViewById(R.id.no_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void download(final String url) {
		// Uses the external app files directory when one is available, otherwise the internal
		// cache. A previous update.apk there is overwritten.
		File dir = activity.getExternalFilesDir(null);
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		final File file = new File(dir, "update.apk");
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					copy(in, out, conn.getContentLength());
					out.close();
					conn.disconnect();
					apkFile = file;
					// Sent only after the file is closed and apkFile is set, so a caller that
					// waits for this message installs a complete file.
					handler.sendEmptyMessage(101);
				} catch (Exception e) {
					e.printStackTrace();
					// On failure, the progress dialog is closed and a toast is shown on the main
					// thread.
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	// 复制数据流; total>0 时按百分比报告进度
	private void copy(InputStream in, OutputStream out, int total) throws java.io.IOException {
		byte[] buf = new byte[4096];
		int len, count = 0, percent = -1;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
			count += len;
			// Sends a message only when the whole percent changes. With total 200000, 4096-byte
			// reads report 2, then 4, and so on. The long multiply keeps count * 100 from
			// overflowing int.
			if (total > 0 && count * 100L / total != percent) {
				percent = (int) (count * 100L / total);
				handler.sendMessage(Message.obtain(handler, 100, percent, 0));
			}
		}
		in.close();
	}

	/** 安装下载好的apk */
	public void installApk() {
		if (apkFile == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uses a file Uri with the package-archive MIME type, so the system's package installer
		// handles the view intent.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
