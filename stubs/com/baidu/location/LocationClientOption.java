/*
 * Stand-in for the location SDK's settings. They tune the real positioning engine (GPS, scan span,
 * coordinate type); the stand-in has one fixed position, so it keeps none of them.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean open) {
	}

	public void setScanSpan(int millis) {
	}

	public void setCoorType(String type) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
