/*
 * Shows the shared Constants.poiItems, filled by NearSearchActivity's search, as markers on a
 * vector map, zoomed to level 16 and centred on one POI. The Intent's "index" extra picks that POI
 * and opens its popup. A negative index centres on the first POI without opening a popup. Nothing
 * is drawn when the list is null or empty, and usage statistics are reported in onResume and
 * onPause.
 */
package cn.com.vellera.near;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import cn.com.vellera.R;
import cn.com.vellera.constant.Constants;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapView;
import com.obmelix.lib.utils.StatisticsUtil;

public class RoundSearchMap extends MapActivity{
	MapView mapRout = null;
	private PoiCustOverlay poiOverlay;
	@Override
	protected void onResume() {
		super.onResume();
		   /**
        * 使用统计
        */
       StatisticsUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtil.onPause(this);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.iopmap);
		mapRout = (MapView)findViewById(R.id.mapView_roundsearch);
		mapRout.setVectorMap(true);
		
		if (Constants.poiItems != null && Constants.poiItems.size() > 0) {
			GeoPoint poiPt; // 当前需要显示的点
			Intent intent = getIntent();
			// The Intent must carry extras. A non-negative index must be below poiItems.size(), or
			// get throws IndexOutOfBoundsException.
			int iIndex = intent.getExtras().getInt("index");
			if (iIndex >= 0)
			{
				poiPt = Constants.poiItems.get(iIndex).getPoint();
			} else {
				poiPt = Constants.poiItems.get(0).getPoint();
			}
			

			// 加载poi标志
			Drawable drawable = getResources().getDrawable(
					R.drawable.da_marker_red);
			if (poiOverlay != null) {
				mapRout.getOverlays().clear();
				poiOverlay.removeFromMap();
			}

			// The overlay gets the whole shared list, so every POI from the last search is marked,
			// not just the selected one.
			poiOverlay = new PoiCustOverlay(drawable, Constants.poiItems);
			poiOverlay.setContex(RoundSearchMap.this);
			poiOverlay.addToMap(mapRout);
			// Popups are enabled before showPopupWindow opens the selected item's popup below.
			poiOverlay.enablePopup(true);

			if (iIndex >= 0)
			{
				poiOverlay.showPopupWindow(iIndex);
			}

			// 缩放并居中到当前点
			mapRout.getController().setZoom(16);
			mapRout.getController().setCenter(poiPt);
		}

	}
	
	
}
