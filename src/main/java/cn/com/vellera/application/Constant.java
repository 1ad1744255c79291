/*
 * Static fields that screens read and write to share the logged-in user and a chosen park's
 * position. Nothing here resets them, so values stay until the process ends or a screen overwrites
 * them.
 */
package cn.com.vellera.application;

import java.util.ArrayList;

import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;

/**
 * 页面之间共享的用户与停车场状态．
 */
public class Constant {
	public static String UserName;
	public static String UserMobile;
	public static String UserId;
	public static boolean isLogin;
	public static boolean isred_flag;

	public static boolean Park;
	public static double Park_LAT;
	public static double Park_LON;

	/** 收藏的停车场（points.xml），停车场详情页读写 */
	public static ArrayList<ParkCarEntity> ParkCarList = new ArrayList<ParkCarEntity>();
}
