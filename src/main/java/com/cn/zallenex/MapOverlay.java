/*
 * Draws a fixed chevron bitmap at my location on each non-shadow pass and can recentre the map
 * there. Both read ParkApplication.myLocation afresh on every call, so a new fix shows on the next
 * draw without rebuilding the overlay.
 */
package com.cn.zallenex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;

/**
 * 旧地图上"我的位置"的图层：centreOnMyPosition() 让地图以我的位置为中心，图层在我的位置画出标记．我的位置是地图页
 * 定位后记下的 ParkApplication.myLocation（还没有定位时为 null）．
 */
public class MapOverlay extends Overlay {
	private final MapView mapView;
	private final Bitmap marker;

	public MapOverlay(Activity activity, MapView mapView) {
		this.mapView = mapView;
		marker = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gps_direction_chevron_on);
	}

	private static GeoPoint myPosition() {
		return ParkApplication.myLocation;
	}

	/** 地图移到我的位置． */
	public void centreOnMyPosition() {
		if (myPosition() != null) {
			mapView.getController().setCenter(myPosition());
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || myPosition() == null) {
			return;
		}
		Point pixel = mapView.getProjection().toPixels(myPosition(), null);
		// Offsetting by half the size centres the bitmap on the point; a 40×40 bitmap at pixel
		// (200, 300) is drawn from (180, 280).
		canvas.drawBitmap(marker, pixel.x - marker.getWidth() / 2, pixel.y - marker.getHeight() / 2, null);
	}
}
