package cn.com.vellera.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.obmelix.lib.BaseAppSettings;

import java.util.ArrayList;
import java.util.List;

import cn.com.vellera.findcar.entity.OfflineMap;

/**
 * 全局设置与登录用户信息．ParkApplication 继承本类，两个名字下的同名字段是同一个静态变量．
 */
public class AppSettings extends BaseAppSettings {
	/** 接口的 appid/appkey，与代码中接口地址上的占位值一致 */
	public static String appId = "YOUR_APP_ID";
	public static String appKey = "YOUR_APP_KEY";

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
	public static boolean isUseBaiduNavi;
	public static boolean ParkTuiJian;

	public static ProgressDialog progressBar;

	/** 离线地图列表 */
	public static List<OfflineMap> list = new ArrayList<OfflineMap>();
	/** 活动页面地址 */
	public static List<String> WebSrcUrlListDatas = new ArrayList<String>();
	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();
}
