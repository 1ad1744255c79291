/*
 * Gathers app-wide names and defaults as static members of one class. Table names, column names,
 * preference-file names, database names, one handler message code and server addresses are final.
 * The flags and coordinates are not final, so any code in the process may read or reassign them.
 */
package cn.com.vellera.constant;

//存放静态常量
public class Constant {
    ///是否是第一次加载地图
    public static boolean isFirstIn = true;
    
	///加入数据库中表名
	public final static String JSON_TABLENAME = "PARKUSERNAMECACHEJSON";
	public final static String History_TABLENAME = "HistoryListDB";
	
	//移到当前位置消息
	public final static int MAP_HANDLER_MSG_TO_MY_LOCATION = 1001;
	
	///1000列表下所有专题标志
	public static boolean xuanfu_flag = true,xuanfu_tuijianflag = true,xuanfu_creditcard_flag= true;
	
	//数据库中的字段定义
	public final static String ID = "id";
	public final static String TIME = "time";
	public final static String USERNAME = "username";
	public final static String PASSWORD = "password";
	//共享变量所有的属性存储
	public final static String PREFS_NAME = "ParkPrefsFile";
	//城市坐标（中心点）
	public static double CITY_LAT = 40.001881;
	/**
	 * Latitude and longitude as doubles. They are not final, so they can be reassigned while the
	 * process runs and fall back to these literals when a new process starts.
	 */
	public static double CITY_LON = 116.338814;
	//城市列表坐标(第一次为用户定位坐标，更改城市后为用户所选城市坐标)
	public static  double CITY_List_LAT = 40.001881;
	/**
	 * They start with the same pair as CITY_LAT and CITY_LON, so both points agree until one of
	 * them is reassigned.
	 */
	public static  double CITY_List_LON = 116.338814;

	//共享变量库
	public final static String DB_NAME = "parkname.db";
	//存放缓存的查询记录
	public final static String DB_SearchHistory = "searchhistory.db";
	
	//停车点移动时获取停车点的url地址定义
	public final static String PARKMOVE_URL = "http://www.citylot.example/upload/home/androidapp/parklist.php?action=MapMove";
	
	//城市采集地址
	public final static String ACTIVE_AREA_LIST_URL="http://www.citylot.example/interface/member/ActivityNew2.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY";
	
	//底部更新函数具体地址
	public final static String POPUP_MAP_BOTTOM_URL = "http://www.citylot.example/upload/home/androidapp/parkenex.php?action=MapEnEx&id=";

	
	///应用程序进入第一个选项卡后再点击只改变地图位置的url地址
	public final static String URL_PARK = "http://interface.citylot.example/";
	
	/**
	 * Starts false and is not final, so its value is whatever the last writer in this process set.
	 */
	public static boolean islocation = false;
}
