package com.cn.zallenex;

import com.amap.mapapi.offlinemap.OfflineMapManager;
import com.data.xml.parser.CityItem;
import com.data.xml.store.ParkPoint;
import com.data.xml.store.RoutePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版本的全局状态（页面之间传递的标志和数据），只在进程存活期间有效．
 */
public class AppState {
	// ---------- 更多、帮助、关于 ----------
	/** 从"更多"打开的页面关闭时置位 */
	public static boolean backFromMore = false;
	public static boolean settingsClosed = false;

	// ---------- 离线地图 ----------
	/** 下载队列的城市（maps.xml） */
	public static List<CityItem> cityList = new ArrayList<CityItem>();
	/** 下载队列第一次打开时为 true */
	public static boolean firstLoad = true;
	/** 1：还没有下载器；2：下载器已创建，保存在 mapDownloader */
	public static int downloaderState = 1;
	public static OfflineMapManager mapDownloader;
	public static boolean downloading = false;
	/** 当前下载的进度（百分比的文字） */
	public static String downloadProgress;
	public static boolean processingOfflineData = false;
	public static boolean offlinePageClosed = false;

	// ---------- 收藏 ----------
	/** 收藏的停车场（points.xml） */
	public static ArrayList<ParkPoint> favoritePoints = new ArrayList<ParkPoint>();
	/** 收藏的路线（luxians.xml） */
	public static ArrayList<RoutePoint> favoriteRoutes = new ArrayList<RoutePoint>();
	public static boolean fromVip = false;
	public static boolean storeClosed = false;

	// ---------- 天气 ----------
	public static String currentWeather;
	public static boolean weatherClosed = false;
}
