/*
 * Stand-in for AMapNaviView of the old AMap navigation SDK (com.amap.api.navi). The registry's
 * com.amap.api:navi-3dmap 10.x can't replace it: its engine and 3D map are native Android
 * libraries (Arm only), which don't load on the test JVM. A renderer is not rebuilt: the view
 * draws, on a plain background, the navigator's route fitted to the view, the current position and
 * the last guidance text, and has one control, an exit button that tells the listener
 * onNaviCancel. Only the members the app calls.
 */
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNaviView extends FrameLayout {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AMapNavi navi;
	private AMapNaviViewListener listener;

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		// The only control: the AMap view's other buttons, and the listener calls they make, do
		// not exist here.
		Button exit = new Button(context);
		exit.setText("退出导航");
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNaviCancel();
				}
			}
		});
		addView(exit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void onCreate(Bundle savedInstanceState) {
		navi = AMapNavi.getInstance(getContext());
		navi.view = this;
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onResume() {
		invalidate();
	}

	public void onPause() {
	}

	public void onDestroy() {
		if (navi != null && navi.view == this) {
			navi.view = null;
		}
	}

	public void setAMapNaviViewListener(AMapNaviViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A flat background and the straight route replace the AMap navigation view, which draws
		// map tiles, roads and turn guidance.
		canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xDF));
		List<NaviLatLng> route = navi == null ? null : navi.route;
		if (route == null || route.isEmpty()) {
			return;
		}
		double south = 90, north = -90, west = 180, east = -180;
		for (NaviLatLng p : route) {
			south = Math.min(south, p.getLatitude());
			north = Math.max(north, p.getLatitude());
			west = Math.min(west, p.getLongitude());
			east = Math.max(east, p.getLongitude());
		}
		// Degrees of longitude shrink by cos(latitude); one scale keeps the shape.
		double shrink = Math.cos(Math.toRadians((south + north) / 2));
		double span = Math.max(Math.max(north - south, (east - west) * shrink), 1e-6);
		float margin = 48;
		float scale = (float) (Math.min(getWidth(), getHeight()) - 2 * margin) / (float) span;
		float[] xy = new float[2 * route.size() + 2];
		for (int i = 0; i <= route.size(); i++) {
			NaviLatLng p = i < route.size() ? route.get(i) : navi.position;
			if (p == null) {
				continue;
			}
			xy[2 * i] = getWidth() / 2f + (float) ((p.getLongitude() - (west + east) / 2) * shrink) * scale;
			xy[2 * i + 1] = getHeight() / 2f - (float) (p.getLatitude() - (south + north) / 2) * scale;
		}
		paint.setStrokeWidth(8);
		paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
		for (int i = 0; i + 1 < route.size(); i++) {
			canvas.drawLine(xy[2 * i], xy[2 * i + 1], xy[2 * i + 2], xy[2 * i + 3], paint);
		}
		paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
		canvas.drawCircle(xy[2 * route.size() - 2], xy[2 * route.size() - 1], 12, paint);
		if (navi.target >= 0 && navi.position != null) {
			paint.setColor(Color.rgb(0x2E, 0x9E, 0x44));
			canvas.drawCircle(xy[2 * route.size()], xy[2 * route.size() + 1], 12, paint);
		}
		paint.setColor(Color.BLACK);
		// About twenty characters fit across.
		paint.setTextSize(getWidth() / 20f);
		canvas.drawText(navi.lastText, getWidth() / 20f, margin, paint);
	}
}
