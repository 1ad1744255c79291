/*
 * Stand-in for MapView of the old AMap map SDK (com.amap.mapapi.map), which the AMap jars the
 * registry serves no longer have. A renderer is not rebuilt: the view draws a plain background and
 * its overlays, keeps the centre and zoom its controller sets, places child views (popups) at
 * points through its Projection, and hands a tap to its overlays from the top. No tiles are
 * fetched. Only the members the app calls.
 */
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 18;
	private static final int LAND = Color.rgb(0xEE, 0xEA, 0xDF);

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private View popup;
	private Object popupOwner;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/** The stand-in has one look, so the vector/bitmap choice changes nothing. */
	public void setVectorMap(boolean vector) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public int getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	void moved() {
		requestLayout();
		invalidate();
	}

	/** Shows view as the map's one popup (replacing any other), or hides owner's popup if null. */
	void showPopup(Object owner, View view, LayoutParams params) {
		if (view == null && owner != popupOwner) {
			return;
		}
		if (popup != null) {
			removeView(popup);
		}
		popup = view;
		popupOwner = view == null ? null : owner;
		if (view != null) {
			addView(view, params);
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		measureChildren(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = getWidth() / 2;
			int y = getHeight() / 2;
			int gravity = Gravity.TOP | Gravity.LEFT;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.point != null) {
					Point p = projection.toPixels(lp.point, null);
					x = p.x;
					y = p.y;
				}
				x += lp.x;
				y += lp.y;
				gravity = lp.alignment;
			}
			int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
			x -= horizontal == Gravity.CENTER_HORIZONTAL ? w / 2 : horizontal == Gravity.RIGHT ? w : 0;
			y -= vertical == Gravity.CENTER_VERTICAL ? h / 2 : vertical == Gravity.BOTTOM ? h : 0;
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(LAND);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}

	/** Places a child at a point, shifted by (x, y) pixels and aligned by Gravity flags. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
