/*
 * Stand-in for the location SDK's listener: receives each position fix.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
