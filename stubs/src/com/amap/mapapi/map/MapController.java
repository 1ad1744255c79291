/*
 * Stand-in for MapController of the old AMap map SDK (com.amap.mapapi.map), which the AMap jars
 * the registry serves no longer have. Moves and zooms its MapView (zoom 3 to 18), fits it to
 * points, and measures distances.
 */
package com.amap.mapapi.map;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.LocalPlaces;

import java.util.List;

public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public int setZoom(int level) {
		map.zoom = Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), level));
		map.moved();
		return map.zoom;
	}

	public void setCenter(GeoPoint point) {
		map.center = point;
		map.moved();
	}

	/** Centres the map on the points and zooms in as far as they all stay in view. */
	public void setFitView(List<GeoPoint> points) {
		if (points == null || points.isEmpty()) {
			return;
		}
		int south = Integer.MAX_VALUE, north = Integer.MIN_VALUE;
		int west = Integer.MAX_VALUE, east = Integer.MIN_VALUE;
		for (GeoPoint p : points) {
			south = Math.min(south, p.getLatitudeE6());
			north = Math.max(north, p.getLatitudeE6());
			west = Math.min(west, p.getLongitudeE6());
			east = Math.max(east, p.getLongitudeE6());
		}
		map.center = new GeoPoint((south + north) / 2, (west + east) / 2);
		GeoPoint lowerLeft = new GeoPoint(south, west);
		GeoPoint upperRight = new GeoPoint(north, east);
		// Before its first layout the view is taken to fill the screen.
		DisplayMetrics screen = map.getResources().getDisplayMetrics();
		int width = map.getWidth() > 0 ? map.getWidth() : screen.widthPixels;
		int height = map.getHeight() > 0 ? map.getHeight() : screen.heightPixels;
		int zoom = map.getMaxZoomLevel();
		for (; zoom > map.getMinZoomLevel(); zoom--) {
			map.zoom = zoom;
			Point a = map.getProjection().toPixels(lowerLeft, null);
			Point b = map.getProjection().toPixels(upperRight, null);
			if (b.x - a.x <= width && a.y - b.y <= height) {
				break;
			}
		}
		map.zoom = zoom;
		map.moved();
	}

	/** Metres between two points. */
	public float calculateDistance(GeoPoint a, GeoPoint b) {
		return (float) LocalPlaces.distance(a, b);
	}
}
