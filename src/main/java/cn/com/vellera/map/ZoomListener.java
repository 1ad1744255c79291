/*
 * Clicking the route map's zoom button fits the map to the first route's start and target points,
 * which it reads from the shared ParkApplication.route list.
 */
package cn.com.vellera.map;

import android.view.View;

import cn.com.vellera.application.ParkApplication;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线地图的缩放按钮（页面把它隐藏了）：缩放到能看到整条路线．
 */
class ZoomListener implements View.OnClickListener {
	private final NaviRouteMap activity;

	ZoomListener(NaviRouteMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no route, the click does nothing.
		if (ParkApplication.route.size() > 0) {
			List<GeoPoint> points = new ArrayList<GeoPoint>();
			points.add(ParkApplication.route.get(0).getStartPos());
			points.add(ParkApplication.route.get(0).getTargetPos());
			activity.mapView.getController().setFitView(points);
		}
	}
}
