/*
 * Stand-in for the Baidu map SDK's projection, which no registry serves.
 * Converts between geographic points and pixels of a map view (MapView.getProjection()).
 * Only the members the app calls.
 */
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {
	GeoPoint fromPixels(int x, int y);

	/** Fills out (a new Point when null) with the view pixel of the point, and returns it. */
	Point toPixels(GeoPoint point, Point out);
}
