/*
 * Stand-in for Segment of the old AMap route SDK (com.amap.mapapi.route), which the AMap jars the
 * registry serves no longer have. One straight step of a route: its end points and its length in
 * metres.
 */
package com.amap.mapapi.route;

import com.amap.mapapi.core.GeoPoint;

public class Segment {
	private final GeoPoint[] shapes;
	private final int length;

	Segment(GeoPoint from, GeoPoint to, int length) {
		shapes = new GeoPoint[] { from, to };
		this.length = length;
	}

	/** The points the step runs through, first to last. */
	public GeoPoint[] getShapes() {
		return shapes;
	}

	public int getLength() {
		return length;
	}
}
