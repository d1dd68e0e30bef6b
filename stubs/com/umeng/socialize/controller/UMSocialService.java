/*
 * Stand-in for the share SDK's share service (a sign-in/share service): openShare shows a dialog with
 * the share content, the image URL and the names of the set platforms; nothing is sent anywhere.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String content = "";
	private UMImage media;

	UMSocialService() {
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage media) {
		this.media = media;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** forceLogin is not used: no platform account is signed in. */
	public void openShare(Activity activity, boolean forceLogin) {
		StringBuilder text = new StringBuilder(content);
		if (media != null) {
			text.append("\n").append(media.toUrl());
		}
		text.append("\n\n分享到：");
		SHARE_MEDIA[] platforms = config.getPlatforms();
		for (int i = 0; i < platforms.length; i++) {
			text.append(i == 0 ? "" : "、").append(platforms[i]);
		}
		new AlertDialog.Builder(activity).setTitle("分享").setMessage(text.toString())
				.setNegativeButton("取消", null).show();
	}
}
