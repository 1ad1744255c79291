/*
 * Stand-in for AMapNaviViewListener of the old AMap navigation SDK (com.amap.api.navi):
 * what the navigation view (AMapNaviView) reports to the app. The stand-in view
 * has one control, the exit button, which calls onNaviCancel. The
 * registry's com.amap.api:navi-3dmap 10.x can't replace it: its engine and 3D map are
 * native Android libraries (Arm only), which don't load on the test JVM.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {
	void onNaviTurnClick();

	void onNextRoadClick();

	void onScanViewButtonClick();

	void onLockMap(boolean locked);

	void onNaviCancel();

	void onNaviMapMode(int mode);

	void onNaviSetting();
}
