/*
 * Stand-in for PoiItem of the old AMap map SDK (com.amap.mapapi), which the AMap jars the registry
 * serves no longer have. One place found by a POI search: its point, name (title) and address
 * (snippet).
 */
package com.amap.mapapi.core;

public class PoiItem extends OverlayItem {
	public PoiItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}
}
