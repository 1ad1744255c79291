/*
 * Holds process-wide static state: API credentials, the logged-in user's profile, screen flags, my
 * position in two coordinate systems, and the park, car-wash and entrance lists that the map
 * screens fill and draw. ParkApplication extends this class, so code that reaches a field through
 * either class name reads and writes the same variable. ParkApplication.setMyPosition fills the
 * aMap and bMap position pairs together.
 */
package cn.com.vellera.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.obmelix.lib.BaseAppSettings;

import com.baidu.mapapi.BMapManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.com.vellera.entity.ParkItemIcon;
import cn.com.vellera.entity.WashItem;
import cn.com.vellera.findcar.entity.OfflineMap;
import cn.com.vellera.map.InoutOverlay;

/**
 * 全局设置与登录用户信息．ParkApplication 继承本类，两个名字下的同名字段是同一个静态变量．
 */
public class AppSettings extends BaseAppSettings {
	/** 接口的 appid/appkey，与代码中接口地址上的占位值一致 */
	public static String appId = "YOUR_APP_ID";
	public static String appKey = "YOUR_APP_KEY";

	/**
	 * Set in ParkApplication.onCreate to the application context, so it is null until the
	 * application object has been created.
	 */
	public static Context applicationContext;

	// ---------- 登录用户 ----------
	public static String userId;
	public static String userName;
	public static String carNo;
	public static String CardNOQr;
	public static String CardNOdate;
	public static String QRCode;
	public static String Sex;
	public static String name;
	public static String RegDate;
	public static String Noagree;
	/** 账户余额 */
	public static String remain;

	// ---------- 状态 ----------
	public static boolean isPay;
	public static boolean isSearch;
	public static boolean cardManager;
	public static boolean isMapVisible;
	/** 导航时用百度导航（引擎就绪时）；引擎未就绪则用普通路线规划 */
	public static boolean isUseBaiduNavi = true;
	public static boolean ParkTuiJian;

	public static ProgressDialog progressBar;

	/** 离线地图列表 */
	public static List<OfflineMap> list = new ArrayList<OfflineMap>();
	/** 活动页面地址 */
	public static List<String> WebSrcUrlListDatas = new ArrayList<String>();
	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();

	// ---------- 地图 ----------
	/** 我的位置：高德坐标（aMap）与百度坐标（bMap） */
	public static double aMapLat, aMapLon, bMapLat, bMapLon;
	/** 百度地图的缩放级别与中心点 */
	public static float mapZoomLevel = 17;
	public static GeoPoint centrePoint;
	public static BMapManager mBMapManager;
	/** 地图上的停车场、推荐停车场、洗车场 */
	public static ArrayList<ParkItemIcon> mapParks = new ArrayList<ParkItemIcon>();
	/**
	 * SearchActivity clears and refills this with search results before it opens
	 * SearchMapActivity.
	 */
	public static ArrayList<ParkItemIcon> parkItemlist = new ArrayList<ParkItemIcon>();
	public static ArrayList<WashItem> mapWash = new ArrayList<WashItem>();
	/** 所选停车场的出入口及其图层 */
	public static List<HashMap<String, String>> inoutList = new ArrayList<HashMap<String, String>>();
	public static InoutOverlay inoutOverlay;

	/** 初始化百度导航引擎，之后 checkEngineStatus 为真 */
	public static void initBaiduNavi(Activity activity) {
		// Takes an Activity rather than the application context, so it can only run once some
		// screen exists.
		BaiduNaviManager.getInstance().initEngine(activity);
	}
}
