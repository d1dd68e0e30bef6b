/*
 * Stand-in for the map SDK's map controller (a renderer): nothing is drawn; it keeps the overlays
 * added to it and the marker click listener, so that they can be seen.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	/** No markers are drawn, so none is ever clicked. */
	public interface OnMarkerClickListener {
	}

	public final List<OverlayManager> overlays = new ArrayList<OverlayManager>();
	public OnMarkerClickListener markerClickListener;

	public void clear() {
		overlays.clear();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
