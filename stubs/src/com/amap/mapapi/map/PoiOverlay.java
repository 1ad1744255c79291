/*
 * Stand-in for PoiOverlay of the old AMap map SDK (com.amap.mapapi.map), which the AMap jars the
 * registry serves no longer have. Draws a marker at each place (the item's own, else the
 * overlay's), bottom centre on the point, and shows one place's popup view above its marker, on
 * request or, once enabled, on a tap on the marker. Subclasses give their own popup view,
 * background and placement.
 */
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends Overlay {
	private final Drawable marker;
	private final List<PoiItem> items;
	private MapView mapView;
	private boolean popupEnabled;

	public PoiOverlay(Drawable marker, List<PoiItem> items) {
		this.marker = marker;
		this.items = items == null ? new ArrayList<PoiItem>() : items;
	}

	protected PoiItem createItem(int index) {
		return items.get(index);
	}

	protected Drawable getPopupBackground() {
		return null;
	}

	protected View getPopupView(PoiItem item) {
		TextView text = new TextView(mapView.getContext());
		text.setText(item.getTitle() + "\n" + item.getSnippet());
		text.setTextColor(Color.BLACK);
		text.setBackgroundColor(Color.WHITE);
		text.setPadding(12, 8, 12, 8);
		return text;
	}

	protected MapView.LayoutParams getLayoutParam(int index) {
		return new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, createItem(index).getPoint(), 0,
				marker == null ? 0 : -marker.getIntrinsicHeight(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	public void addToMap(MapView mapView) {
		this.mapView = mapView;
		if (!mapView.getOverlays().contains(this)) {
			mapView.getOverlays().add(this);
		}
		mapView.invalidate();
	}

	public void removeFromMap() {
		if (mapView != null) {
			mapView.getOverlays().remove(this);
			mapView.showPopup(this, null, null);
			mapView.invalidate();
			mapView = null;
		}
	}

	public void enablePopup(boolean enable) {
		popupEnabled = enable;
	}

	public boolean showPopupWindow(int index) {
		if (mapView == null || index < 0 || index >= items.size()) {
			return false;
		}
		View view = getPopupView(createItem(index));
		Drawable background = getPopupBackground();
		if (background != null) {
			view.setBackgroundDrawable(background);
		}
		mapView.showPopup(this, view, getLayoutParam(index));
		return true;
	}

	private Drawable markerOf(int index) {
		Drawable own = createItem(index).getMarker();
		return own != null ? own : marker;
	}

	@Override
	public void draw(Canvas canvas, MapView map, boolean shadow) {
		for (int i = 0; i < items.size(); i++) {
			Drawable d = markerOf(i);
			if (d != null) {
				Point p = map.getProjection().toPixels(createItem(i).getPoint(), null);
				int w = d.getIntrinsicWidth();
				d.setBounds(p.x - w / 2, p.y - d.getIntrinsicHeight(), p.x + w - w / 2, p.y);
				d.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView map) {
		if (!popupEnabled) {
			return false;
		}
		Point tap = map.getProjection().toPixels(point, null);
		for (int i = items.size() - 1; i >= 0; i--) {
			Drawable d = markerOf(i);
			Point p = map.getProjection().toPixels(createItem(i).getPoint(), null);
			int w = d == null ? 20 : d.getIntrinsicWidth();
			int h = d == null ? 20 : d.getIntrinsicHeight();
			if (Math.abs(tap.x - p.x) <= w / 2 && tap.y <= p.y && tap.y >= p.y - h) {
				return showPopupWindow(i);
			}
		}
		return false;
	}
}
