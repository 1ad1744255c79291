/*
 * Stand-in for NaviLatLng of the old AMap navigation SDK (com.amap.api.navi).
 * The registry's com.amap.api:navi-3dmap 10.x can't replace it: its engine and 3D map are
 * native Android libraries (Arm only), which don't load on the test JVM. A point in degrees.
 */
package com.amap.api.navi.model;

public class NaviLatLng {
	private final double latitude;
	private final double longitude;

	public NaviLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
