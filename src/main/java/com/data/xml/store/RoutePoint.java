/*
 * Forwards each start and end getter to the wrapped Luxian on every call; the X getters read the
 * longitude fields and the Y getters the latitude fields.
 */
package com.data.xml.store;

import cn.com.vellera.mine.collection.tool.Luxian;

/**
 * 一条收藏的路线（旧名字）：起点、终点的名称和坐标（X 为经度，Y 为纬度），数据在 Luxian 中．
 */
public class RoutePoint {
	public final Luxian luxian;

	public RoutePoint(Luxian luxian) {
		this.luxian = luxian;
	}

	public String getStartName() {
		return luxian.getSta_point();
	}

	public double getStartX() {
		return luxian.getSta_lon();
	}

	public double getStartY() {
		return luxian.getSta_lat();
	}

	public String getEndName() {
		return luxian.getEnd_point();
	}

	public double getEndX() {
		return luxian.getEnd_lon();
	}

	public double getEndY() {
		return luxian.getEnd_lat();
	}
}
