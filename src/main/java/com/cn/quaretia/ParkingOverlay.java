/*
 * Draws a marker bitmap on the map for every saved car park in AppState.points. The constructor
 * decodes the marker and has MainMenu.loadPoints fill the points through a PullBookParser, so the
 * list is ready before the first draw.
 */
package com.cn.quaretia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import cn.com.vellera.R;
import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;
import cn.com.vellera.mine.collection.tool.PullBookParser;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.cn.zallenex.AppState;

/**
 * Marks the car parks on the map: the saved car parks of points.xml, read into AppState.points
 * as the old menu reads them, each as a marker standing on its position.
 */
public class ParkingOverlay extends Overlay {
	private final Bitmap marker;

	public ParkingOverlay(PointOfTingCheChang activity) {
		marker = BitmapFactory.decodeResource(activity.getResources(), R.drawable.search_btn_poi_tag);
		MainMenu.loadPoints(new PullBookParser());
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The shadow pass draws nothing, and neither does a null point list.
		if (shadow || AppState.points == null) {
			return;
		}
		// One Point is reused for every projection, so no new object is made per marker.
		Point pixel = new Point();
		for (Object item : AppState.points) {
			ParkCarEntity park = (ParkCarEntity) item;
			// Degrees times 1E6 give the microdegree GeoPoint, so latitude 31.5 becomes 31500000.
			mapView.getProjection().toPixels(
					new GeoPoint((int) (park.getLat() * 1E6), (int) (park.getLon() * 1E6)), pixel);
			// The offset of half the width and the full height puts the bitmap's bottom centre on
			// the position. For example, a 20x30 marker at pixel (100,200) is drawn from (90,170).
			canvas.drawBitmap(marker, pixel.x - marker.getWidth() / 2, pixel.y - marker.getHeight(), null);
		}
	}
}
