/*
 * Stand-in for AMapNaviViewListener of the old AMap navigation SDK (com.amap.api.navi), which no
 * registry serves: what the navigation view (AMapNaviView) reports to the app. The stand-in view
 * has one control, the exit button, which calls onNaviCancel.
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
