/*
 * Reuses the inherited parse and parse_luxian readers and wraps each entity or route in ParkPoint
 * or RoutePoint, keeping the order in which they are returned.
 */
package com.data.xml.store;

import java.io.InputStream;
import java.util.ArrayList;

import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;
import cn.com.vellera.mine.collection.tool.Luxian;
import cn.com.vellera.mine.collection.tool.PullBookParser;

/**
 * 收藏文件的旧名字：即 PullBookParser，读写与收藏夹相同的 points.xml 和 luxians.xml．
 */
public class XmlPointParser extends PullBookParser implements XmlParser {
	@Override
	public ArrayList<ParkPoint> parsePoints(InputStream in) throws Exception {
		ArrayList<ParkPoint> points = new ArrayList<ParkPoint>();
		// Whatever the inherited parse throws passes straight to the caller; nothing is caught
		// here.
		for (ParkCarEntity entity : parse(in)) {
			points.add(new ParkPoint(entity));
		}
		return points;
	}

	@Override
	public ArrayList<RoutePoint> parseRoutes(InputStream in) throws Exception {
		ArrayList<RoutePoint> routes = new ArrayList<RoutePoint>();
		for (Luxian luxian : parse_luxian(in)) {
			routes.add(new RoutePoint(luxian));
		}
		return routes;
	}
}
