/*
 * Stand-in for Route of the old AMap route SDK (com.amap.mapapi.route), which the AMap jars the
 * registry serves no longer have. No route server is reached: calculateRoute answers one route of
 * straight steps: half the north-south way, all the east-west way, the rest of the north-south
 * way, leaving out steps of no length. Lengths come from the coordinates, turns from the change of
 * direction, road names from the local list (LocalPlaces). The mode is not told apart. Only the
 * members the app calls.
 */
package com.amap.mapapi.route;

import android.content.Context;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.LocalPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Route {
	private final GeoPoint start;
	private final GeoPoint target;
	private final List<Segment> steps = new ArrayList<Segment>();

	private Route(GeoPoint start, GeoPoint target) {
		this.start = start;
		this.target = target;
	}

	public static class FromAndTo {
		private final GeoPoint from;
		private final GeoPoint to;

		public FromAndTo(GeoPoint from, GeoPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode)
			throws AMapException {
		if (fromAndTo == null || !valid(fromAndTo.from) || !valid(fromAndTo.to)) {
			throw new AMapException("起点或终点无效");
		}
		GeoPoint from = fromAndTo.from;
		GeoPoint to = fromAndTo.to;
		int midLat = (from.getLatitudeE6() + to.getLatitudeE6()) / 2;
		GeoPoint[] path = { from, new GeoPoint(midLat, from.getLongitudeE6()),
				new GeoPoint(midLat, to.getLongitudeE6()), to };
		Route route = new Route(from, to);
		GeoPoint[] last = null;
		for (int i = 0; i + 1 < path.length; i++) {
			if (path[i].equals(path[i + 1])) {
				continue;
			}
			String action = last == null ? "" : turn(last[0], last[1], path[i + 1]);
			int length = (int) Math.round(LocalPlaces.distance(path[i], path[i + 1]));
			route.steps.add(new DriveWalkSegment(path[i], path[i + 1], length, action,
					LocalPlaces.roadAt(path[i])));
			last = new GeoPoint[] { path[i], path[i + 1] };
		}
		return Collections.singletonList(route);
	}

	private static boolean valid(GeoPoint p) {
		return p != null && Math.abs(p.getLatitudeE6()) <= 90000000
				&& Math.abs(p.getLongitudeE6()) <= 180000000;
	}

	/** The turn at b when going a -> b -> c: 左转, 右转 or 直行. */
	private static String turn(GeoPoint a, GeoPoint b, GeoPoint c) {
		long cross = (long) (b.getLongitudeE6() - a.getLongitudeE6())
				* (c.getLatitudeE6() - b.getLatitudeE6())
				- (long) (b.getLatitudeE6() - a.getLatitudeE6())
				* (c.getLongitudeE6() - b.getLongitudeE6());
		return cross > 0 ? "左转" : cross < 0 ? "右转" : "直行";
	}

	public int getStepCount() {
		return steps.size();
	}

	public Segment getStep(int index) {
		return steps.get(index);
	}

	public GeoPoint getStartPos() {
		return start;
	}

	public GeoPoint getTargetPos() {
		return target;
	}
}
