/*
 * Initialises the shared image loader with the default configuration, which must happen before any
 * image is displayed. Also builds display options that cache each image in memory and on disk.
 */
package com.rallerel.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载框架(Universal Image Loader)的初始化和显示参数
 */
public class ImageLoaderUtils {

	public static void initImageLoader(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public static DisplayImageOptions bulidOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
