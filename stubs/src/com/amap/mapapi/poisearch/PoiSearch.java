/*
 * Stand-in for PoiSearch of the old AMap search SDK (com.amap.mapapi.poisearch), which the AMap
 * jars the registry serves no longer have. No search server is reached: the places are computed
 * from the query and the bound. One place per half square kilometre of the bound (1 to 50), spread
 * evenly over the circle or box and sorted by distance from its centre; each is named after the
 * road it lies on (LocalPlaces) and the keyword (or the category when the keyword is empty), and
 * its address is the city, that road and a house number. Only the members the app calls.
 */
package com.amap.mapapi.poisearch;

import android.content.Context;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.LocalPlaces;
import com.amap.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
	private static final double SQUARE_METRES_PER_PLACE = 500000;
	private static final int MAX_PLACES = 50;
	private static final double GOLDEN_ANGLE = Math.PI * (3 - Math.sqrt(5));

	private final Query query;
	private SearchBound bound;
	private int pageSize = 10;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public static class Query {
		private final String keyword;
		private final String category;
		private final String city;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword == null ? "" : keyword;
			this.category = category == null ? "" : category;
			this.city = city == null ? "" : city;
		}
	}

	public static class SearchBound {
		private final GeoPoint center;
		private final int radius;
		private final GeoPoint lowerLeft;
		private final GeoPoint upperRight;

		public SearchBound(GeoPoint lowerLeft, GeoPoint upperRight) {
			this.lowerLeft = lowerLeft;
			this.upperRight = upperRight;
			center = new GeoPoint((lowerLeft.getLatitudeE6() + upperRight.getLatitudeE6()) / 2,
					(lowerLeft.getLongitudeE6() + upperRight.getLongitudeE6()) / 2);
			radius = 0;
		}

		public SearchBound(GeoPoint center, int radiusInMeters) {
			this.center = center;
			this.radius = radiusInMeters;
			lowerLeft = null;
			upperRight = null;
		}
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setPoiNumber(int number) {
		pageSize = number;
	}

	public PoiPagedResult searchPOI() throws AMapException {
		final SearchBound b = bound;
		String word = query.keyword.length() > 0 ? query.keyword : query.category;
		if (b == null || b.center == null || word.length() == 0 || pageSize <= 0) {
			throw new AMapException("查询条件不完整");
		}
		double north = 2.0 * b.radius;
		double east = 2.0 * b.radius;
		if (b.lowerLeft != null) {
			north = LocalPlaces.distance(b.lowerLeft.getLatitudeE6() / 1e6, 0,
					b.upperRight.getLatitudeE6() / 1e6, 0);
			east = LocalPlaces.distance(b.center.getLatitudeE6() / 1e6,
					b.lowerLeft.getLongitudeE6() / 1e6, b.center.getLatitudeE6() / 1e6,
					b.upperRight.getLongitudeE6() / 1e6);
		}
		double area = b.lowerLeft != null ? north * east : Math.PI * b.radius * b.radius;
		int count = (int) Math.max(1, Math.min(MAX_PLACES, Math.round(area / SQUARE_METRES_PER_PLACE)));
		double turn = Math.floorMod(word.hashCode(), 360) * Math.PI / 180;
		String city = query.city.length() > 0 ? query.city : LocalPlaces.cityAt(
				b.center.getLatitudeE6() / 1e6, b.center.getLongitudeE6() / 1e6)[0];

		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (int i = 0; i < count; i++) {
			if (b.lowerLeft != null) {
				// Evenly spread over the box: rows by i, columns by the golden ratio.
				double u = (i * 0.6180339887 + turn / (2 * Math.PI)) % 1.0 - 0.5;
				double v = (i + 0.5) / count - 0.5;
				points.add(LocalPlaces.offset(b.center, v * north, u * east));
			} else {
				// Evenly spread over the disc (sunflower pattern).
				double r = b.radius * Math.sqrt((i + 0.5) / count);
				double angle = turn + i * GOLDEN_ANGLE;
				points.add(LocalPlaces.offset(b.center, r * Math.cos(angle), r * Math.sin(angle)));
			}
		}
		Collections.sort(points, new Comparator<GeoPoint>() {
			@Override
			public int compare(GeoPoint p, GeoPoint q) {
				return Double.compare(LocalPlaces.distance(b.center, p), LocalPlaces.distance(b.center, q));
			}
		});

		List<PoiItem> items = new ArrayList<PoiItem>();
		Map<String, Integer> seen = new HashMap<String, Integer>();
		for (GeoPoint p : points) {
			String road = LocalPlaces.roadAt(p);
			String title = road + word;
			Integer n = seen.get(title);
			seen.put(title, n == null ? 1 : n + 1);
			if (n != null) {
				title = title + (n + 1);
			}
			int number = 1 + Math.floorMod(p.getLatitudeE6() + p.getLongitudeE6(), 30000) / 100;
			items.add(new PoiItem(p, title, city + road + number + "号"));
		}
		return new PoiPagedResult(items, pageSize);
	}
}
