/*
 * PointOfTingCheChang is a map screen that centres on the user's position at zoom 15. It adds two
 * overlays: a MapOverlay first, then a ParkingOverlay. Any key press leaves for Yuyuetingche.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.amap.mapapi.map.MapView;
import com.cn.zallenex.MapOverlay;

/**
 * 显示地图信息
 */
public class PointOfTingCheChang extends com.amap.mapapi.map.MapActivity {
	
	/**
	 * Static, so every new instance replaces the overlay that the whole class shares.
	 */
	static MapOverlay overlay;
	MapView mapView = null;
	com.amap.mapapi.map.MapController controller = null;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// 加载地图画面
		setContentView(R.layout.round_map);

		mapView = (MapView) findViewById(R.id.round_map);
		
		overlay = new MapOverlay(PointOfTingCheChang.this, mapView);
		overlay.centreOnMyPosition();
		mapView.getOverlays().add(overlay);
		
		mapView.setVectorMap(true);
		
		controller = mapView.getController();		
		
		controller.setZoom(15);
		
		mapView.getOverlays().add(new ParkingOverlay(this));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This runs for any key, not only back: each press opens Yuyuetingche and finishes this
		// screen.
		Intent intent = new Intent(this, Yuyuetingche.class);
		startActivity(intent);
		finish();
		return super.onKeyDown(keyCode, event);
	}
}
