package cn.com.vellera.map;

import android.view.View;

/**
 * 路线地图的放大按钮：放大一级．
 */
class ZoomListener implements View.OnClickListener {
	private final NaviRouteMap activity;

	ZoomListener(NaviRouteMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mapView.getController().setZoom(activity.mapView.getZoomLevel() + 1);
	}
}
