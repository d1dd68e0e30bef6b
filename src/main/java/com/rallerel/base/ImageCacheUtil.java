/*
 * Gives Volley one LRU bitmap cache for the whole process, created lazily by the synchronized
 * getInstance. The least recently used bitmaps are evicted once the total passes the limit.
 */
package com.rallerel.base;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley用的内存图片缓存, 以url为键, 最多占用八分之一的可用内存(以KB计)
 */
public class ImageCacheUtil implements ImageLoader.ImageCache {
	private static ImageCacheUtil instance;
	private LruCache<String, Bitmap> cache;

	private ImageCacheUtil() {
		// With a maxMemory of 64 MB this gives 65536 KB / 8 = 8192 KB.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Measured in KB to match maxSize: a 100 x 100 bitmap with 400 bytes per row
				// counts as 39.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static synchronized ImageCacheUtil getInstance() {
		if (instance == null) {
			instance = new ImageCacheUtil();
		}
		return instance;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
