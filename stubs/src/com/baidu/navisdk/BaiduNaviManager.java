/*
 * Stand-in for the Baidu navigation SDK, which no registry serves. A navigator is not rebuilt:
 * the engine is ready once initEngine has run, checkEngineStatus answers from that, and
 * launchNavigator (with a ready engine) records where it was sent as the current navigation
 * instead of guiding along it.
 * Only the member the app calls (checkEngineStatus), plus initEngine and launchNavigator for
 * the app's own AppSettings.initBaiduNavi and BaiduNaviUtil.launchNavigator, and getNavigation
 * to read back where it was sent.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BaiduNaviManager {
	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	private boolean engineReady;
	private Navigation navigation;

	/** Where launchNavigator was sent: the end in degrees, with its name. */
	public static final class Navigation {
		public final double endLat, endLon;
		public final String endName;

		Navigation(double endLat, double endLon, String endName) {
			this.endLat = endLat;
			this.endLon = endLon;
			this.endName = endName;
		}
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity) {
		engineReady = true;
	}

	public boolean checkEngineStatus(Context context) {
		return engineReady;
	}

	/** Starts navigating the journey; false, and nothing recorded, while the engine is not ready. */
	public boolean launchNavigator(Activity activity, double startLat, double startLon, String startName,
			double endLat, double endLon, String endName) {
		if (!engineReady) {
			return false;
		}
		// Only the end is kept; the start serves just the log line and the activity is ignored, so
		// no guidance screen opens.
		navigation = new Navigation(endLat, endLon, endName);
		Log.i("BaiduNaviManager", "navigate " + startName + " -> " + endName + " (" + endLat + "," + endLon + ")");
		return true;
	}

	/** The journey being navigated, or null when none was launched. */
	public Navigation getNavigation() {
		return navigation;
	}
}
