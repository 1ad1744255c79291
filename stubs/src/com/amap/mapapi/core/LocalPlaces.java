/*
 * Part of the stand-ins for the old AMap SDKs (no SDK class): the small local list of places that
 * the POI search, the route search, the navigator and the location proxy answer from (a few city
 * centres with their phone codes, and road names), plus the distance arithmetic they share.
 */
package com.amap.mapapi.core;

public class LocalPlaces {
	/** name, city code, latitude, longitude and province of each city centre. */
	private static final Object[][] CITIES = {
			{ "北京市", "010", 39.9042, 116.4074, "北京市" }, { "上海市", "021", 31.2304, 121.4737, "上海市" },
			{ "杭州市", "0571", 30.2741, 120.1551, "浙江省" }, { "广州市", "020", 23.1291, 113.2644, "广东省" },
			{ "深圳市", "0755", 22.5431, 114.0579, "广东省" }, { "天津市", "022", 39.3434, 117.3616, "天津市" },
			{ "南京市", "025", 32.0603, 118.7969, "江苏省" }, { "武汉市", "027", 30.5928, 114.3055, "湖北省" },
			{ "成都市", "028", 30.5728, 104.0668, "四川省" }, { "西安市", "029", 34.3416, 108.9398, "陕西省" } };
	private static final String[] ROADS = { "人民路", "中山路", "解放路", "建设路", "和平路", "长安街",
			"新华路", "胜利路", "文化路", "光明路", "朝阳路", "复兴路", "青年路", "东风路", "滨河路",
			"学院路" };
	/** A city counts as the one a point lies in up to this distance from its centre. */
	private static final double CITY_RADIUS_METRES = 150000;
	private static final double EARTH_RADIUS_METRES = 6371000;

	/** {name, code, province} of the city around the point, or {"", "", ""} outside every listed city. */
	public static String[] cityAt(double lat, double lon) {
		String[] found = { "", "", "" };
		double best = CITY_RADIUS_METRES;
		for (Object[] city : CITIES) {
			double d = distance(lat, lon, (Double) city[2], (Double) city[3]);
			if (d <= best) {
				best = d;
				found = new String[] { (String) city[0], (String) city[1], (String) city[4] };
			}
		}
		return found;
	}

	/** The road through a point: the same within a cell of about 500 m. */
	public static String roadAt(GeoPoint p) {
		int row = Math.floorDiv(p.getLatitudeE6(), 4500);
		int column = Math.floorDiv(p.getLongitudeE6(), 5500);
		return ROADS[Math.floorMod(row * 7 + column * 3, ROADS.length)];
	}

	/** Metres along the great circle between two points. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	public static double distance(GeoPoint a, GeoPoint b) {
		return distance(a.getLatitudeE6() / 1e6, a.getLongitudeE6() / 1e6, b.getLatitudeE6() / 1e6,
				b.getLongitudeE6() / 1e6);
	}

	/** The point the given metres north and east of p. */
	public static GeoPoint offset(GeoPoint p, double north, double east) {
		double lat = p.getLatitudeE6() / 1e6;
		double dLat = Math.toDegrees(north / EARTH_RADIUS_METRES);
		double dLon = Math.toDegrees(east / (EARTH_RADIUS_METRES * Math.cos(Math.toRadians(lat))));
		return new GeoPoint((int) Math.round((lat + dLat) * 1e6),
				(int) Math.round(p.getLongitudeE6() + dLon * 1e6));
	}

	/** Compass word for a heading from a to b: 东, 南, 西 or 北. */
	public static String heading(GeoPoint a, GeoPoint b) {
		double north = b.getLatitudeE6() - a.getLatitudeE6();
		double east = (b.getLongitudeE6() - a.getLongitudeE6())
				* Math.cos(Math.toRadians(a.getLatitudeE6() / 1e6));
		if (Math.abs(north) >= Math.abs(east)) {
			return north >= 0 ? "北" : "南";
		}
		return east >= 0 ? "东" : "西";
	}
}
