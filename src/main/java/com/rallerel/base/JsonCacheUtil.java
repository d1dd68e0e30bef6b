/*
 * Stores and reads json strings by key in a private preferences file, through one lazily created
 * shared instance.
 */
package com.rallerel.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorletia.rallerel.MyApplication;

/**
 * 接口返回的json缓存, 保存在配置文件 Content.SHOP_DETAIL 中, 下次打开时不用再请求网络
 */
public class JsonCacheUtil {
	private static JsonCacheUtil instance;

	public static synchronized JsonCacheUtil getInstance() {
		if (instance == null) {
			instance = new JsonCacheUtil();
		}
		return instance;
	}

	private SharedPreferences getPreferences() {
		return MyApplication.getMyApplication().getSharedPreferences(Content.SHOP_DETAIL,
				Context.MODE_PRIVATE);
	}

	/** 没有缓存时返回"" */
	public String getJson(String key) {
		// Callers test for an empty result to learn that nothing is cached; a stored empty string
		// reads the same way.
		return getPreferences().getString(key, "");
	}

	public void putJson(String key, String json) {
		// commit writes synchronously, so the value is on disk when this returns.
		getPreferences().edit().putString(key, json).commit();
	}
}
