/*
 * Stand-in for the map SDK's overlay helper (renderer code): adding an overlay records it on the
 * BaiduMap stand-in; nothing is drawn.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public final void addToMap() {
		baiduMap.overlays.add(this);
	}

	/** There is no rendered map to fit to the overlay. */
	public void zoomToSpan() {
	}
}
