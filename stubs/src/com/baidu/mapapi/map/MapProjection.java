/*
 * Part of the stand-in for the Baidu map SDK's map view, which no registry serves.
 * The projection of a MapView: spherical Mercator, a world of 256 * 2^zoom pixels, the map
 * centre at the middle of the view. It reads the view's current centre, zoom and size on each
 * call, so one instance stays right while the map moves.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

class MapProjection implements Projection {
	private static final double MAX_LATITUDE = 85.05112878;

	private final MapView mapView;

	MapProjection(MapView mapView) {
		this.mapView = mapView;
	}

	private double worldSize() {
		return 256 * Math.pow(2, mapView.getZoomLevel());
	}

	private static double worldX(GeoPoint point, double world) {
		return (point.getLongitudeE6() / 1e6 + 180) / 360 * world;
	}

	private static double worldY(GeoPoint point, double world) {
		double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.getLatitudeE6() / 1e6));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
	}

	@Override
	public Point toPixels(GeoPoint point, Point out) {
		double world = worldSize();
		GeoPoint centre = mapView.getMapCenter();
		Point result = out != null ? out : new Point();
		result.x = (int) Math.round(worldX(point, world) - worldX(centre, world) + mapView.getWidth() / 2.0);
		result.y = (int) Math.round(worldY(point, world) - worldY(centre, world) + mapView.getHeight() / 2.0);
		return result;
	}

	@Override
	public GeoPoint fromPixels(int x, int y) {
		double world = worldSize();
		GeoPoint centre = mapView.getMapCenter();
		double wx = worldX(centre, world) + x - mapView.getWidth() / 2.0;
		double wy = worldY(centre, world) + y - mapView.getHeight() / 2.0;
		double lon = wx / world * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}
}
