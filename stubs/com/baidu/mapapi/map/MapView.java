/*
 * Stand-in for the map SDK's map view (a renderer): a plain empty View holding one BaiduMap.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Called from the activity's onDestroy; the real view frees its renderer here, this one holds none. */
	public void onDestroy() {
	}
}
