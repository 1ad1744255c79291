/*
 * Stand-in for PoiPagedResult of the old AMap search SDK (com.amap.mapapi.poisearch), which the
 * AMap jars the registry serves no longer have. The places a search found, in pages of the size
 * the search was given; pages count from 1, and a page past the last is empty.
 */
package com.amap.mapapi.poisearch;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiPagedResult {
	private final List<PoiItem> items;
	private final int pageSize;

	PoiPagedResult(List<PoiItem> items, int pageSize) {
		this.items = items;
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return (items.size() + pageSize - 1) / pageSize;
	}

	public List<PoiItem> getPage(int page) throws AMapException {
		if (page < 1) {
			throw new AMapException("页码从1开始");
		}
		int from = Math.min(items.size(), (page - 1) * pageSize);
		return new ArrayList<PoiItem>(items.subList(from, Math.min(items.size(), from + pageSize)));
	}
}
