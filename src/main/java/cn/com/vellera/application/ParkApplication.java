/*
 * The Application subclass. onCreate stores the application context under three names and creates
 * the location client and an off-screen map controller that other screens use. Its static fields
 * carry location, city, map, message and payment state between screens. setMyPosition is the
 * single place that writes a location fix into every coordinate field at once, so a screen reading
 * any of them sees the same fix.
 */
package cn.com.vellera.application;

import android.content.Context;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.route.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.LocationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.com.vellera.constant.Constant;
import cn.com.vellera.map.MapActivity;
import cn.com.vellera.util.MapUtil;

/**
 * 应用入口：保存全局Context，并提供页面与用户的全局状态．
 */
public class ParkApplication extends AppSettings {
	public static Context mContext;

	public static boolean isFirstUpdate = true;

	// ---------- 位置与城市 ----------
	public static String CurrentCity = "";
	public static String CityCode = "";
	/** 省份（轮播页地址的 areaid） */
	public static String citySheng = "";
	public static String cityShi = "";
	public static double mLat;
	public static double mLon;
	public static float mRadius;
	/** 高德地图打开时的缩放级别（16 级起才加载停车场） */
	public static float mMapZoomLevel = 17;
	/** 最近一次定位，作为相机位置保存；第一次定位前是城市中心 */
	public static CameraPosition mCurrentPosition = new CameraPosition(
			new LatLng(Constant.CITY_LAT, Constant.CITY_LON), mMapZoomLevel, 0, 0);
	public static GeoPoint myLocation;

	/** 记下一次定位（高德坐标），写到各页面读取的每个名字下：mLat/mLon、aMap、bMap（百度坐标）、myLocation */
	public static void setMyPosition(double lat, double lon) {
		// The gaode coordinates go into both mLat/mLon and aMapLat/aMapLon unchanged; only the
		// Baidu pair is converted.
		mLat = aMapLat = lat;
		mLon = aMapLon = lon;
		bMapLat = MapUtil.gLat2bLat(lat, lon);
		bMapLon = MapUtil.gLon2bLon(lat, lon);
		// Microdegrees, truncated toward zero: a latitude of 39.9151234 becomes 39915123.
		myLocation = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
	}
	/** 计算两点距离（米）用的地图控制器 */
	public static MapController mapController;
	/** 百度定位 */
	public static LocationData locData = new LocationData();
	public static LocationClient mLocation;
	public static BDLocation bdLocation;
	/** 计算出的驾车路线（NaviResult、NaviRouteMap 显示第一条） */
	public static List<Route> route;
	/** 停车场的出入口 */
	public static ArrayList<HashMap<String, String>> inOutlist = new ArrayList<HashMap<String, String>>();
	public static boolean isLocationed;
	public static boolean isMainTabVisible;
	public static boolean isMapClicked;
	public static boolean isLandscape;
	public static boolean isParksLoadedOnce;

	// ---------- 消息 ----------
	/** 未读消息的key拼接 */
	public static String isRed = "";
	public static boolean isMsgDetail;

	// ---------- 支付 ----------
	public static boolean isComePayFeeActivityPage;
	public static boolean isRecode;
	public static boolean zero;
	public static String coupon_id;
	public static String actualpay;
	public static String order_num;
	public static String paytime;
	public static String parkName;
	public static String parkFee;
	public static String paytype;
	public static String min_goods_amount;
	public static int payStatus;

	/** 接口根地址 */
	public static String api_url = "http://www.carlot.example/";
	/** 图片根地址：停车场详情页的接口主机（该页以地址含 "parkapp" 判断已加过根地址） */
	public static String mApiUrl = "http://www.parkapp.example/";
	/** 室内地图编号 */
	public static String mapCode = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Copied into AppSettings.applicationContext and MapActivity.context, so code in those
		// classes has it without a Context parameter.
		mContext = getApplicationContext();
		applicationContext = mContext;
		MapActivity.context = mContext;
		// This only creates the client; nothing here starts it.
		mLocation = new LocationClient(mContext);
		// 只用来算距离（百度地图页找离我最近的停车场入口），不显示
		mapController = new com.amap.mapapi.map.MapView(mContext, null).getController();
	}
}
