/*
 * Stand-in for the Baidu map SDK's overlay item, which no registry serves.
 * A point on the map with an optional own marker. The stand-in map shows no text, so the
 * title and snippet are not kept.
 * Only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private final GeoPoint point;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/** The item's own marker, or null when the overlay's default marker is used. */
	public Drawable getMarker() {
		return marker;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}
}
