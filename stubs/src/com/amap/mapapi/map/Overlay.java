/*
 * Stand-in for Overlay of the old AMap map SDK (com.amap.mapapi.map), which the AMap jars the
 * registry serves no longer have. A layer the MapView draws over its background, in list order,
 * and offers taps to, from the top.
 */
package com.amap.mapapi.map;

import android.graphics.Canvas;

import com.amap.mapapi.core.GeoPoint;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Whether this layer took the tap at p. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
