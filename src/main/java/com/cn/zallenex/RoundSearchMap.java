/*
 * RoundSearchMap shows the results held in AppState.poiItems on a vector map. When the list has
 * items, it builds a ParkPoiOverlay over all of them with the marker_park drawable. It then passes
 * one item's point to the map controller. With no items, the map is shown with no overlay.
 */
package com.cn.zallenex;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.MapView;

public class RoundSearchMap extends com.amap.mapapi.map.e {
	
	MapView mapView = null;
	private ParkPoiOverlay overlay;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(R.layout.round_map);
		
		mapView = (MapView) findViewById(R.id.round_map);
		mapView.setVectorMap(true);
		
		if (AppState.poiItems != null && AppState.poiItems.size() > 0) {
			Bundle extras = this.getIntent().getExtras();
			
			// getInt returns 0 when the key is absent. A negative index falls back to item 0 and
			// skips the overlay's g call below. An index at or past the list size throws.
			int index = extras.getInt("index");
			GeoPoint gp;
			
			if (index >= 0) {
				gp = ((PoiItem) AppState.poiItems.get(index)).d();
			} else {
				gp = ((PoiItem) AppState.poiItems.get(0)).d();
			}
			
			Drawable marker = getResources().getDrawable(R.drawable.marker_park);
			if (overlay != null) {
				mapView.getOverlays().clear();
				overlay.f();
			}
			overlay = new ParkPoiOverlay(marker, AppState.poiItems);
			overlay.a(this);
			overlay.a(mapView);
			overlay.a(true);
			if (index >= 0) {
				overlay.g(index);
			}
			mapView.getController().c(16);
			mapView.getController().a(gp);
		}
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		com.f.a.c.a.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.f.a.c.a.a(this);
	}
	
}
