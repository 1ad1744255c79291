/*
 * Stand-in for the Baidu map SDK's "my location" overlay, which no registry serves.
 * Draws a dot at the position of its LocationData (and a heading line once the compass is
 * enabled). A tap on that marker calls dispatchTap().
 * Only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	private static final int LOCATION_COLOR = 0xFF1E6FD9;

	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LocationData data;
	private Drawable marker;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
		paint.setColor(LOCATION_COLOR);
		paint.setStrokeWidth(3);
	}

	public void setData(LocationData data) {
		this.data = data;
		mapView.refresh();
	}

	public void enableCompass() {
		compass = true;
		mapView.refresh();
	}

	/** The marker whose size the tap area takes; null for the default marker. */
	public void setMarker(Drawable marker) {
		// The marker sets only the tap area, and draw always paints a dot, where the Baidu overlay
		// shows this drawable at the location.
		this.marker = marker;
	}

	/** Called when the location marker is tapped; true when handled. */
	protected boolean dispatchTap() {
		return false;
	}

	private Point pixel(MapView mapView) {
		GeoPoint point = new GeoPoint((int) Math.round(data.latitude * 1e6), (int) Math.round(data.longitude * 1e6));
		return mapView.getProjection().toPixels(point, null);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (data == null) {
			return;
		}
		Point at = pixel(mapView);
		float radius = MIN_MARKER_SIZE / 4f;
		canvas.drawCircle(at.x, at.y, radius, paint);
		if (compass) {
			double heading = Math.toRadians(data.direction);
			canvas.drawLine(at.x, at.y, (float) (at.x + 4 * radius * Math.sin(heading)),
					(float) (at.y - 4 * radius * Math.cos(heading)), paint);
		}
	}

	@Override
	boolean tap(int x, int y, GeoPoint point, MapView mapView) {
		return data != null && markerRect(marker, pixel(mapView), false).contains(x, y) && dispatchTap();
	}
}
