/*
 * Holds string keys shared across the app: database file names, the cache table name and the
 * column names that the database helper reads rows by. It also holds mutable static state (a flag,
 * a list of offline maps and a counter) that any class can read or change.
 */
package cn.com.vellera.findcar.constant;

import cn.com.vellera.findcar.entity.OfflineMap;

import java.util.ArrayList;
import java.util.List;

public class Constant {

	/**
	 * Mutable static flag that starts as true.
	 */
	public static boolean isLoadDown = true;
	/**
	 * 存储需要更新的离线离线包.用于下次更新的能用待更新的离线地图列表
	 */
	public static List<OfflineMap> updateList = new ArrayList<OfflineMap>();

	/**
	 * 默认从 0 开始计数,用以下载更新
	 */
	public static int size = 0;

	/**
	 * DB_name
	 */
	public static final String DB_NAME = "findcar.db";

	/**
	 * 在findcar.db 下的json缓存表名字
	 */
	public static final String JSON_TABLENAME = "FINDCARCACHEJSON";

	/**
	 * json的id
	 */
	public static final String ID = "id";

	/** 下载数据库的名称 */
	public static final String DOWN_DB_NAME = "down.db";

	/** 地图序列号 */
	public static final String MAPSERIAL = "mapserial";

	/** 地图版本号 */
	public static final String MAPVERSION = "mapversion";

	/** 地图图片路径 */
	public static final String IMAGEFILE = "imagefile";

	/** 地图配置文件路径 */
	public static final String CONFIGFILE = "configfile";

	/** 更新时间 */
	public static final String UPDATEDATE = "updatedate";

	/** 离当前时间 */
	public static final String SYSTEMDATE = "systemdate";

	/** 所在国家地区 */
	public static final String COUNTRY = "country";

	/**
	 * 地图名字
	 */
	public static final String MAPTITLE = "maptitle";

}
