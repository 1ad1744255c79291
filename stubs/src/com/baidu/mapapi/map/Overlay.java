/*
 * Stand-in for the Baidu map SDK's overlay base, which no registry serves.
 * A layer of a MapView: MapView.getOverlays() holds them, draws them in order and offers a tap
 * to the topmost layer first, until one handles it.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {
	/** Side in pixels of the touch area of a marker without a size of its own. */
	static final int MIN_MARKER_SIZE = 24;

	/** Draws this layer on the stand-in map. */
	void draw(Canvas canvas, MapView mapView) {
	}

	/** A tap at view pixel (x, y), which is the geographic point point; true when handled. */
	boolean tap(int x, int y, GeoPoint point, MapView mapView) {
		return false;
	}

	/**
	 * The pixels that a marker covers when drawn at pixel at: its intrinsic size (at least
	 * MIN_MARKER_SIZE), centred across, and above the point (bottomAnchored) or centred on it.
	 */
	static Rect markerRect(Drawable marker, Point at, boolean bottomAnchored) {
		int w = Math.max(marker == null ? 0 : marker.getIntrinsicWidth(), MIN_MARKER_SIZE);
		int h = Math.max(marker == null ? 0 : marker.getIntrinsicHeight(), MIN_MARKER_SIZE);
		int top = bottomAnchored ? at.y - h : at.y - h / 2;
		return new Rect(at.x - w / 2, top, at.x - w / 2 + w, top + h);
	}
}
