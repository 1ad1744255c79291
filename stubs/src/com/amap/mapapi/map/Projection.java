/*
 * Stand-in for Projection of the old AMap map SDK (com.amap.mapapi.map), which the AMap jars the
 * registry serves no longer have. Converts between points and the MapView's pixels with the Web
 * Mercator projection, 256 pixels for the whole world at zoom 0, doubling with each level, the
 * map's centre at the view's centre.
 */
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public class Projection {
	private static final double EQUATOR_METRES = 40075016.686;
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	private double worldPixels() {
		return 256 * Math.pow(2, map.zoom);
	}

	private double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1e6 + 180) / 360 * worldPixels();
	}

	private double worldY(GeoPoint p) {
		double lat = Math.toRadians(Math.max(-85, Math.min(85, p.getLatitudeE6() / 1e6)));
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldPixels();
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(worldX(point) - worldX(map.center) + map.getWidth() / 2.0);
		out.y = (int) Math.round(worldY(point) - worldY(map.center) + map.getHeight() / 2.0);
		return out;
	}

	/** The point at pixel (x, y) of the view. */
	GeoPoint fromPixels(int x, int y) {
		double wx = worldX(map.center) + x - map.getWidth() / 2.0;
		double wy = worldY(map.center) + y - map.getHeight() / 2.0;
		double lon = wx / worldPixels() * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldPixels()))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}

	/** Pixels that the given metres span on the equator at the current zoom. */
	public float metersToEquatorPixels(float meters) {
		return (float) (meters * worldPixels() / EQUATOR_METRES);
	}
}
