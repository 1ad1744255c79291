/*
 * One method per favourites file; each reads a whole stream into a list of wrapper objects.
 */
package com.data.xml.store;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 读取收藏：收藏的停车场（points.xml）和收藏的路线（luxians.xml）．
 */
public interface XmlParser {
	ArrayList<ParkPoint> parsePoints(InputStream in) throws Exception;

	ArrayList<RoutePoint> parseRoutes(InputStream in) throws Exception;
}
