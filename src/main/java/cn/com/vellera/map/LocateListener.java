/*
 * When clicked, recenters the NaviRouteMap's map on the start of the first route in
 * ParkApplication.route.
 */
package cn.com.vellera.map;

import android.view.View;

import cn.com.vellera.application.ParkApplication;

/**
 * 路线地图的定位按钮：把地图移回路线的起点（我的位置）．
 */
class LocateListener implements View.OnClickListener {
	private final NaviRouteMap activity;

	LocateListener(NaviRouteMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty route list leaves the map where it is.
		if (ParkApplication.route.size() > 0) {
			activity.mapView.getController().setCenter(ParkApplication.route.get(0).getStartPos());
		}
	}
}
