/*
 * Stand-in for the Baidu map SDK's itemized overlay, which no registry serves.
 * Keeps its items in order and draws a dot for each. A tap on the map goes to onTap(index) of
 * the topmost item whose marker (bottom-centred on the item's point) covers the tapped pixel,
 * and to onTap(GeoPoint, MapView) when no item is hit.
 * Only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private static final int ITEM_COLOR = 0xFFD84315;

	private final Drawable defaultMarker;
	private final MapView mapView;
	private final ArrayList<T> items = new ArrayList<T>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
		paint.setColor(ITEM_COLOR);
	}

	public int size() {
		return items.size();
	}

	public T getItem(int index) {
		return items.get(index);
	}

	/** A copy of the items, in the order they were added. */
	public ArrayList<T> getAllItem() {
		return new ArrayList<T>(items);
	}

	public void addItem(T item) {
		items.add(item);
		mapView.refresh();
	}

	public void addItem(List<T> newItems) {
		items.addAll(newItems);
		mapView.refresh();
	}

	/** Redraws after an item's marker changed; false when the item is not in this overlay. */
	public boolean updateItem(T item) {
		mapView.refresh();
		return items.contains(item);
	}

	public void removeAll() {
		items.clear();
		mapView.refresh();
	}

	/** Called when the item at index is tapped; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** Called when a tap hits none of the items; true when handled. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		float radius = MIN_MARKER_SIZE / 4f;
		Point at = new Point();
		for (T item : items) {
			mapView.getProjection().toPixels(item.getPoint(), at);
			// Every item is drawn as one coloured dot and its own or the default marker drawable
			// is never painted, where the Baidu overlay draws the marker itself.
			canvas.drawCircle(at.x, at.y - radius, radius, paint);
		}
	}

	@Override
	boolean tap(int x, int y, GeoPoint point, MapView mapView) {
		Point at = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			T item = items.get(i);
			mapView.getProjection().toPixels(item.getPoint(), at);
			Drawable marker = item.getMarker() != null ? item.getMarker() : defaultMarker;
			if (markerRect(marker, at, true).contains(x, y)) {
				return onTap(i);
			}
		}
		return onTap(point, mapView);
	}
}
