/*
 * Starts Baidu navigation from my last recorded position to a destination given in Baidu
 * coordinates. The start pair is whatever ParkApplication.setMyPosition last wrote, and 0,0 before
 * any fix, since static doubles default to 0.
 */
package cn.com.vellera.lib.baidunavi;

import android.app.Activity;

import cn.com.vellera.application.AppSettings;

import com.baidu.navisdk.BaiduNaviManager;

/**
 * 百度导航：从我的位置（AppSettings.bMapLat/bMapLon，百度坐标）导航到给定的百度坐标终点．
 */
public class BaiduNaviUtil {
	public static void launchNavigator(Activity activity, double endLat, double endLon, String endName) {
		BaiduNaviManager.getInstance().launchNavigator(activity, AppSettings.bMapLat, AppSettings.bMapLon,
				"我的位置", endLat, endLon, endName);
	}
}
