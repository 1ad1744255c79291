/*
 * Stand-in for the Baidu map SDK's map view, which no registry serves. A renderer is not
 * rebuilt: this View paints a plain background and its overlays as dots, and keeps the map's
 * state: centre, zoom level (MIN_ZOOM..MAX_ZOOM), traffic and satellite flags, its overlays and a
 * projection (MapProjection). Touch: a drag moves the centre; a tap goes to the overlays,
 * topmost first (see ItemizedOverlay). The MKMapViewListener hears, on the main looper:
 * onMapLoadFinish once the view first has a size; after that, onMapMoveFinish when the centre
 * or zoom changes through the controller or a drag, onMapAnimationFinish after
 * MapController.animateTo.
 * Only the members the app calls, plus isTraffic to read the traffic flag back.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain View, so it can hold no child views and LayoutParams places nothing here; the Baidu
 * MapView is a ViewGroup that lays children at their geographic point.
 */
public class MapView extends View {
	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 19;

	private static final int MAP_COLOR = 0xFFF1EEE6;
	private static final int SATELLITE_COLOR = 0xFF3D5A3A;
	private static final int LOADED = 0, MOVED = 1, ANIMATED = 2;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new MapProjection(this);
	private GeoPoint centre = new GeoPoint(0, 0);
	private float zoom = 12;
	private boolean traffic;
	private boolean satellite;
	private boolean clickEnabled = true;
	private boolean loaded;
	private MKMapViewListener listener;
	private float downX;
	private float downY;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A view laid on the map at a geographic point. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		/** The view stays at its geographic point as the map moves (the only mode here). */
		public static final int MODE_MAP = 0;

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;
		public int mode = MODE_MAP;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return centre;
	}

	public float getZoomLevel() {
		return zoom;
	}

	/** Redraws the map and its overlays (from any thread). */
	public void refresh() {
		postInvalidate();
	}

	public void setTraffic(boolean on) {
		traffic = on;
		refresh();
	}

	public boolean isTraffic() {
		return traffic;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		refresh();
	}

	/** The listener of this map view; the manager may be null, as there is no map engine. */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	/** Nothing to pause or resume: the stand-in renders only when drawn. */
	public void onPause() {
	}

	public void onResume() {
	}

	/** Drops the overlays and the listener; there is no engine to release. */
	public void destroy() {
		overlays.clear();
		listener = null;
	}

	public void onSaveInstanceState(Bundle out) {
		out.putInt("baidu_map_lat", centre.getLatitudeE6());
		out.putInt("baidu_map_lon", centre.getLongitudeE6());
		out.putFloat("baidu_map_zoom", zoom);
		out.putBoolean("baidu_map_traffic", traffic);
		out.putBoolean("baidu_map_satellite", satellite);
	}

	public void onRestoreInstanceState(Bundle in) {
		if (in == null || !in.containsKey("baidu_map_zoom")) {
			return;
		}
		centre = new GeoPoint(in.getInt("baidu_map_lat"), in.getInt("baidu_map_lon"));
		zoom = in.getFloat("baidu_map_zoom");
		traffic = in.getBoolean("baidu_map_traffic");
		satellite = in.getBoolean("baidu_map_satellite");
		refresh();
	}

	/** Sets centre and zoom (kept in range); true and the listener told when either changed. */
	boolean moveTo(GeoPoint newCentre, float newZoom, boolean animated) {
		float z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		boolean changed = z != zoom || newCentre.getLatitudeE6() != centre.getLatitudeE6()
				|| newCentre.getLongitudeE6() != centre.getLongitudeE6();
		centre = newCentre;
		zoom = z;
		if (changed) {
			refresh();
			// a map not yet loaded (no size yet) has not moved on the screen
			if (loaded) {
				notifyListener(animated ? ANIMATED : MOVED);
			}
		}
		return changed;
	}

	void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	private void notifyListener(final int event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (event == LOADED) {
					listener.onMapLoadFinish();
				} else if (event == MOVED) {
					listener.onMapMoveFinish();
				} else {
					listener.onMapAnimationFinish();
				}
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!loaded && w > 0 && h > 0) {
			loaded = true;
			notifyListener(LOADED);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Satellite mode only darkens the plain background and the traffic flag draws nothing,
		// where the Baidu map shows satellite imagery and a traffic layer.
		canvas.drawColor(satellite ? SATELLITE_COLOR : MAP_COLOR);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The map moves only once, on release, by the whole drag, and a second finger is never
		// tracked; the Baidu map pans with the finger and zooms on a pinch.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			int dx = Math.round(event.getX() - downX);
			int dy = Math.round(event.getY() - downY);
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
				moveTo(projection.fromPixels(getWidth() / 2 - dx, getHeight() / 2 - dy), zoom, false);
			} else if (clickEnabled) {
				tap((int) event.getX(), (int) event.getY());
			}
		}
		return true;
	}

	/** Offers a tap to the overlays, topmost first, until one handles it. */
	private void tap(int x, int y) {
		GeoPoint point = projection.fromPixels(x, y);
		List<Overlay> layers = new ArrayList<Overlay>(overlays);
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i).tap(x, y, point, this)) {
				break;
			}
		}
		refresh();
	}
}
