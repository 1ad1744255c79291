/*
 * Stand-in for RouteOverlay of the old AMap map SDK (com.amap.mapapi.map), which the AMap jars the
 * registry serves no longer have. Draws a route's steps as lines, its start green and its end red,
 * and shows one step: the map centres on the step's start, with a popup of what to do there.
 */
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.route.DriveWalkSegment;
import com.amap.mapapi.route.Route;
import com.amap.mapapi.route.Segment;

public class RouteOverlay extends Overlay {
	private final MapActivity activity;
	private final Route route;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MapView mapView;

	public RouteOverlay(MapActivity activity, Route route) {
		this.activity = activity;
		this.route = route;
		paint.setStrokeWidth(6);
	}

	public void addToMap(MapView mapView) {
		this.mapView = mapView;
		if (!mapView.getOverlays().contains(this)) {
			mapView.getOverlays().add(this);
		}
		mapView.invalidate();
	}

	public boolean showPopupWindow(int index) {
		if (mapView == null || index < 0 || index >= route.getStepCount()) {
			return false;
		}
		Segment step = route.getStep(index);
		GeoPoint start = step.getShapes()[0];
		String text = "行驶" + step.getLength() + "米";
		if (step instanceof DriveWalkSegment) {
			DriveWalkSegment drive = (DriveWalkSegment) step;
			String action = drive.getActionDescription();
			text = (action.length() > 0 ? action + "," : "") + "进入" + drive.getRoadName() + "," + text;
		}
		TextView popup = new TextView(activity);
		popup.setText(text);
		popup.setTextColor(Color.BLACK);
		popup.setBackgroundColor(Color.WHITE);
		popup.setPadding(12, 8, 12, 8);
		mapView.getController().setCenter(start);
		mapView.showPopup(this, popup, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, start, 0, -8, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView map, boolean shadow) {
		Projection projection = map.getProjection();
		paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
		for (int i = 0; i < route.getStepCount(); i++) {
			GeoPoint[] shapes = route.getStep(i).getShapes();
			for (int j = 0; j + 1 < shapes.length; j++) {
				Point a = projection.toPixels(shapes[j], null);
				Point b = projection.toPixels(shapes[j + 1], null);
				canvas.drawLine(a.x, a.y, b.x, b.y, paint);
			}
		}
		dot(canvas, projection.toPixels(route.getStartPos(), null), Color.rgb(0x2E, 0x9E, 0x44));
		dot(canvas, projection.toPixels(route.getTargetPos(), null), Color.rgb(0xD3, 0x2F, 0x2F));
	}

	private void dot(Canvas canvas, Point p, int color) {
		paint.setColor(color);
		canvas.drawCircle(p.x, p.y, 10, paint);
	}
}
