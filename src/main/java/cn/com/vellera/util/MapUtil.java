package cn.com.vellera.util;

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
}
