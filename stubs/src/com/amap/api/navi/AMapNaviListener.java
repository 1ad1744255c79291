/*
 * Stand-in for AMapNaviListener of the old AMap navigation SDK (com.amap.api.navi):
 * what the navigator (AMapNavi) reports to the app. The
 * registry's com.amap.api:navi-3dmap 10.x can't replace it: its engine and 3D map are
 * native Android libraries (Arm only), which don't load on the test JVM,
 * and its listener lacks onCalculateRouteSuccess() and onNaviInfoUpdated.
 */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {
	void onArriveDestination();

	void onArrivedWayPoint(int index);

	void onCalculateRouteFailure(int errorCode);

	void onCalculateRouteSuccess();

	void onEndEmulatorNavi();

	void onGetNavigationText(int type, String text);

	void onGpsOpenStatus(boolean enabled);

	void onInitNaviFailure();

	void onInitNaviSuccess();

	void onLocationChange(AMapNaviLocation location);

	void onNaviInfoUpdate(NaviInfo info);

	void onNaviInfoUpdated(AMapNaviInfo info);

	void onReCalculateRouteForTrafficJam();

	void onReCalculateRouteForYaw();

	void onStartNavi(int mode);

	void onTrafficStatusUpdate();
}
