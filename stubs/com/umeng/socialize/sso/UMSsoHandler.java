/*
 * Stand-in for the share SDK's platform handler base: addToSocialSDK registers the handler for its
 * platform (a later one replaces an earlier one). No platform is contacted.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public abstract class UMSsoHandler {
	public static final Map<SHARE_MEDIA, UMSsoHandler> REGISTERED = new HashMap<SHARE_MEDIA, UMSsoHandler>();

	protected SHARE_MEDIA platform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public void addToSocialSDK() {
		REGISTERED.put(platform, this);
	}
}
