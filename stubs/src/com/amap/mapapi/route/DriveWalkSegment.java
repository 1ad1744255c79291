/*
 * Stand-in for DriveWalkSegment of the old AMap route SDK (com.amap.mapapi.route), which the AMap
 * jars the registry serves no longer have. A driving step: what to do at its start ("" at the
 * start of the route, else 左转, 右转 or 直行) and the road it runs along.
 */
package com.amap.mapapi.route;

import com.amap.mapapi.core.GeoPoint;

public class DriveWalkSegment extends Segment {
	private final String actionDescription;
	private final String roadName;

	DriveWalkSegment(GeoPoint from, GeoPoint to, int length, String actionDescription,
			String roadName) {
		super(from, to, length);
		this.actionDescription = actionDescription;
		this.roadName = roadName;
	}

	public String getActionDescription() {
		return actionDescription;
	}

	public String getRoadName() {
		return roadName;
	}
}
