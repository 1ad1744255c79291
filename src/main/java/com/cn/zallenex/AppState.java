/*
 * Plain public static fields that pages read and write directly, with no accessors or locking. The
 * lists are created once and shared, so every page holding one sees the others' changes. For
 * example, UserInfoCallback writes balance, cardStatus and cardId and reads reservePrice, and
 * WashItemClickListener writes selectedXcid before opening the wash page.
 */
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
	/** 旧设置页关闭时置位 */
	public static boolean settingsClosed = false;

	// ---------- 旧登录（com.cn.almetro） ----------
	/** 从主页打开登录页；返回时置 backToMainFlag，否则置 exitAppFlag（读它们的页面已丢失） */
	public static boolean fromMainFlag = false;
	public static boolean backToMainFlag = false;
	public static boolean exitAppFlag = false;
	/** 保存的用户名和密码超过 20 个字符时解密用的密钥（代码没有给出） */
	public static String cryptKey;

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

	// ---------- 无忧卡、预约、优惠、洗车（com.cn.quaretia） ----------
	/** 无忧卡申请页：从购买页返回时按 extras 恢复填写内容 */
	public static boolean restoreCardInfo = false;
	public static boolean cardInfoDone = false;
	public static boolean cardInfoBack = false;
	/** 申请页预填的手机号 */
	public static String phoneNumber;
	/** 无忧卡号与状态，"-1" 为没有无忧卡（用户信息的 KH） */
	public static String cardId = "-1";
	/**
	 * UserInfoCallback sets this from the user info and copies it into cardId, so both hold the
	 * same value after a load. Starting at "-1" with balance at 0.0, the reservation check falls
	 * to checkCardAndBalance until a load succeeds.
	 */
	public static String cardStatus = "-1";
	/** 账户余额（用户信息的 YE） */
	public static double balance;
	/** 旧菜单读入的收藏停车场（points.xml） */
	public static List points;
	/** 优惠列表的类别：0 包月，1 错时，2 预定车位，4 洗车 */
	public static int menuType;
	/** 优惠列表只看 1000 米以内 */
	public static boolean distanceChanged = false;
	public static boolean keepMapType = false;
	public static boolean backPressed = false;
	public static boolean exiting = false;
	/** 选中的停车场、车位与洗车场 */
	public static String selectedCcid;
	public static String cpId;
	/**
	 * Written by WashItemClickListener from the tapped record's XCID just before Yuyuexiche
	 * starts.
	 */
	public static String selectedXcid;
	/** 预定车位的价格 */
	public static double reservePrice;
	public static boolean hasOrders = false;
	/** 支付页：0 包月，1 错时；卡的类别 0..6 */
	public static int serviceType;
	public static int cardType;
	public static int cardFlag;
	public static String title;
	public static String plateNumber;
	public static String modelName;
	public static String cardNumber;
	public static String startTime;
	public static String endTime;
	public static double price;
	public static double cardBalance;
	/** 会员资料 */
	public static String userName;
	public static String userId;
	public static String phone;
	public static String address;
	public static String email;
	public static String remark;
	public static boolean returnToMap = false;
}
