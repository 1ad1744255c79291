/*
 * Both methods are static and stateless; downloadFile only logs its argument.
 */
package com.cn.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the find-my-car screen.
 */
public class NetworkUtils {

	/**
	 * Fetches an indoor-map file (".dat" bitmap, ".ind" index). The address of the map files was
	 * lost with this class, so nothing is fetched; the screen then uses the files it has.
	 */
	public static void downloadFile(String name) {
		Log.w("NetworkUtils", "no address for the map file " + name);
	}

	/** When the car was parked, from the saved wall-clock time. */
	public static String formatParkTime(long parkTime) {
		// Milliseconds since the epoch are shown with the yyyy-MM-dd HH:mm pattern in the device's
		// default time zone; a new formatter per call shares no state.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(parkTime));
	}
}
