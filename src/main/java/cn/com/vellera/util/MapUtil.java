/*
 * Converts coordinates between GCJ-02 and BD-09 in both directions. The private g2b and b2g do the
 * math on plain degrees and return {lat, lon} pairs. The public methods either take one part of a
 * pair or convert a whole GeoPoint held in microdegrees, dividing by 1e6 on the way in and
 * multiplying by 1e6 on the way out.
 */
package cn.com.vellera.util;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 坐标转换：高德（GCJ-02）坐标与百度（BD-09）坐标互转．
 */
public class MapUtil {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/** GCJ-02 转 BD-09，返回 {lat, lon} */
	private static double[] g2b(double lat, double lon) {
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}

	public static double gLat2bLat(double lat, double lon) {
		return g2b(lat, lon)[0];
	}

	public static double gLon2bLon(double lat, double lon) {
		return g2b(lat, lon)[1];
	}

	/** BD-09 转 GCJ-02，返回 {lat, lon} */
	private static double[] b2g(double lat, double lon) {
		// Undoes g2b's steps in reverse order, first the constant shifts and then the radius and
		// angle terms. Those terms are evaluated at the shifted point, so a round trip lands close
		// to the start but not exactly on it.
		double x = lon - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}

	/** 高德坐标点转百度坐标点（微度） */
	public static GeoPoint gGeoPoint2bGeoPoint(GeoPoint p) {
		double[] b = g2b(p.getLatitudeE6() / 1e6, p.getLongitudeE6() / 1e6);
		// The int cast truncates toward zero, so each part can lose up to one microdegree; for
		// example 39.9150072 becomes 39915007.
		return new GeoPoint((int) (b[0] * 1e6), (int) (b[1] * 1e6));
	}

	/** 百度坐标点转高德坐标点（微度） */
	public static GeoPoint bGeoPoint2gGeoPoint(GeoPoint p) {
		double[] g = b2g(p.getLatitudeE6() / 1e6, p.getLongitudeE6() / 1e6);
		return new GeoPoint((int) (g[0] * 1e6), (int) (g[1] * 1e6));
	}
}
