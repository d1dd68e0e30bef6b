/*
 * Stand-in for the map SDK's geocoding service. It answers on the main thread from the small place
 * table in com.standin.map.Places: an address gives the place or city it names, a position gives the
 * nearest place.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.standin.map.Places;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Answers no more searches. */
	public void destroy() {
		listener = null;
	}

	public boolean geocode(GeoCodeOption option) {
		int i = Places.find(option.city, option.address);
		final GeoCodeResult result = new GeoCodeResult(i < 0 ? null : Places.location(i));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		int i = option.location == null ? -1 : Places.nearest(option.location);
		final ReverseGeoCodeResult result = i < 0 ? new ReverseGeoCodeResult(null, null)
				: new ReverseGeoCodeResult(Places.address(i), Places.city(i));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
