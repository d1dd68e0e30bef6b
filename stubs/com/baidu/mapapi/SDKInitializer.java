/*
 * Stand-in for the map SDK's initialiser: the stand-in map and search classes need no set-up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
