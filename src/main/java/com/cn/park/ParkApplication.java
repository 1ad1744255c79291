package com.cn.park;

/**
 * 旧版本的全局数据．与 cn.com.vellera.application.ParkApplication 相同的成员（接口地址、
 * 当前城市等）由调用处直接使用后者；这里只有后者没有的成员．
 */
public class ParkApplication {
	/** 寻车的停车记录（com.cn.quaretia） */
	public static com.cn.utils.HistoryCache historyCache = new com.cn.utils.HistoryCache();

	/** 地图页显示的类别，如 "park" */
	public static String mapType;
}
