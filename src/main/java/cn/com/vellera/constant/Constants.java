/*
 * Acts as a process-wide store shared by the app's screens. Public static fields pass flags, the
 * chosen parking or car-wash details, user profile data, coordinates, route results and point
 * lists from one screen to the next. Alongside them sit fixed handler message codes, activity
 * result codes, preference key names and server addresses. Nothing here synchronizes access, and
 * every non-final value lasts only while the process lives; a new process starts again from the
 * initializers below. The one method, showMessage, builds and shows an alert dialog that has a
 * title and a single confirm button but no message body.
 */
package cn.com.vellera.constant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.com.vellera.R;
import cn.com.vellera.entity.ParkItem;
import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;
import cn.com.vellera.mine.collection.tool.Load_map;
import cn.com.vellera.mine.collection.tool.Luxian;
import cn.com.vellera.mine.collection.tool.list_title;
import cn.com.vellera.mine.collection.washcar.WashCarEntity;
import cn.com.vellera.util.Utils;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.offlinemap.OfflineMapManager;
import com.amap.mapapi.route.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常量
 * 
 * 
 */
public class Constants {
	/**
	 * Each flag starts false. Because the fields are static, a value set by one screen stays
	 * visible to every other screen until it is reassigned.
	 */
	public static boolean is_goto_cardinfo_fromcardgoumai = false;
	public static boolean flagA =false,flagB =false,flagC=false,flagD=false,flagE=false,flagF=false,flagG=false,flagH=false,flagI=false,flagJ=false;
    public static boolean  flagK=false,flagL= false,flagM=false,flagN=false,flagO=false,flagP=false,flagQ=false,flagR=false,flagS=false,flagT=false,flagU=false,flagX=false;
    public static boolean flagW=false;
    public static boolean  Park=false,Wash=false;
    public static boolean is_gotonavi_frommainmap = false;
    public static boolean is_gofrom_yanzheng_to_order = false;
    public static boolean is_gofrom_goumai_to_order = false ;
    public static boolean show_1000_list = false ;
    public static boolean is_gofrom_cardgoumai = false;
    public static boolean is_gofrom_yuyueYanzheng= false;
    public static boolean is_gofrom_yuyuegoumai= false;
    public static boolean goto_cardinfo_yuding= false;
    public static boolean goto_Yuyue= false;
    public static boolean is_goto_order= false;
    public static boolean VIP_zhuxiao= false;
    public static boolean is_shouchang_from_vip = false;
    public static boolean iszhuCe= false;
    public  static  boolean card_shenqing=false;
    /**
     * Details of the chosen car wash. The strings start null and the doubles start at 0.0 until
     * assigned, so readers must handle both defaults.
     */
    public static String washid,washtitle,washaddress,washDhh,washTP;
     public static double washdPrice,washxPrice,washlon,washlat,washmy_lat,washmy_lon;
     //首页选择的位置点
     public static String tingchecang_MC,tingchecang_start_riqi,tingchecang_start_time,tingchecang_end_riqi,tingchecang_end_time;
     public static double tingchecang_jiage;
     /**
      * Starts at 0, which stands in until a real id is assigned.
      */
     public static int tingchecang_XXID = 0;
     public static String isWuyouka =null;
     /**
      * Starts as the fixed six-character text "000000" rather than null, so code that reads it
      * before a card number is stored gets that text instead of a null.
      */
     public static String WuYouKaHao ="000000";
     public static int washstate_falg = 0;
     public static int state_falg = 0;
     
     public static double jiage_list=0; //选择的停车场停车的实时价格
     public static String zanting_jishu; //选择的停车场停车的实时计数
     public static int shengyuPiao=0; //选择的停车场停余票
     public static String dPriceDay;
     public static String dpriceNight;
     public static double dPrice;
     public static String dCloseTime,dOpenTime;
     
     /**
      * lat/lon and my_lat/my_lon are two separate coordinate pairs. All four start at 0.0 until
      * assigned.
      */
     public static double lat,lon,my_lat,my_lon;//经纬度
     public static boolean zanshicunchujindu =false;
     
     public static int is_youhui;
     
     public static boolean xichecang_flag = false;
     
     public static boolean switchcheflag = false;
     
     public static String title,address,state,imgUrl,id;
     public static double Park_LAT, Park_LON;	
     /**
      * These are ints, unlike the double Park_LAT and Park_LON, so a fractional coordinate cannot
      * be kept here without scaling it first.
      */
     public static int SearchPark_LAT, SearchPark_LON;	
   //获取登录数据之后 进行数据存储再次登陆时检测是否登陆过
     public static   boolean isLogin = false;
     /**
      * Filled by calling Utils.getEncryptSeed during class initialization. That runs once per
      * process, at the first use that initializes the class, such as reading a non-final field. If
      * the call throws, the class fails to initialize and later uses of Constants fail too.
      */
     public static String encryptSeed = Utils.getEncryptSeed();

     public static  boolean daohang_fanhui_xiche = false;
     
     public static  boolean flag_return_dituxuandian = false; //地图选点使用
     
     //个人中心所用的变量
     public  static int UserId;public  static String UserName,UserMobile,UserEmail, UserCarid,UserAddress,UserCode,
    UserCarBrand,UserCarStyle, UserCarColor;public static double UserScore;public static int YewuId;public static int style_leixing;
    public static String tel_num;public static int wash_int=0,park_int=0;
    /**
     * Null until assigned. This class only holds the reference and never reads or writes
     * preferences itself.
     */
    public static  SharedPreferences mSharedPreferences; 
    /**
     * Preference key names kept as non-final strings. Reassigning one would change the key every
     * later reader and writer uses, splitting stored values across two keys.
     */
    public static String USERID = "userid";public static String USERNAME = "username";public static String USERSCORE = "userscore";
    public static String USERMOBILE = "UserMobile";public static String USEREMAIL = "UserEmail";
    public static String USERCARID = "UserCarid";
    public static String USERADDRESS ="UserAddress";
    public static String USERCODE ="UserCode";
    public static String USERCARBRAND ="UserCarBrand";public static String USERCARSTYLE ="UserCarStyle";public static String USERCARCOLOR ="UserCarColor";
    public static String WUYOUKAHAO ="WuYouKaHao";
    
    public static int chongZhiRecordsCount=0;
    public static String CHONGZHI = "chongzhi",XIAOFIE = "xiaofei",XICHE = "xiche",XICHE_MONTHLY_SUM = "xiche_monthly_sum",MONTHLY = "monthly_cardrecords",RECORDSSUM = "recordscountsum";//从记录中读取数据
  
    public static int xiaoFieRecordsCount=0;
    public static int parkRecordsCount=0;
    public static int recordsCountSum=0;
    public static int CCID_list=0;//选择的城市id
    
    /**
     * The starting value 0 names neither service, so code that branches on 1 or 2 sees no service
     * chosen until this is set.
     */
    public static int fuwu=0; //1表示停车，2表示洗车
    public static boolean flag_dituxuandian = false;  //  地图上选点返回搜索填写中
    public static double now_lat =0;
    public static double now_lon =0;
    public static boolean flag_ = false; //第一次进入地图为true
    public static boolean flag_btn_jinchu = false;    //车场列表中的定点按钮
    public static boolean flag_jiinkou_task = false;     //普通支付任务
    public static boolean fanhui_ditu = false;      //标记是从洗车场进入地图
    public static boolean flag_login_ok = false;    //分享逻辑
    public static String jindu_int = null;
    public static boolean network_statue = false;
	public static int XCID;
	public static double XC_lat;
	public static double XC_lon;
	public static String XC_name;//洗车场商家类别
	public static String sousuo_String=null;
	public static boolean flag_login = false; //登陆成功标志
	public static int park_info_flag=0,wash_info_flag=0,carwash_info_flag=0;//列表界面停车、洗车详细信息点击类别加载控制
    public static boolean dnow_load = false;
    public static boolean city_load_flag = false;
    public static String city_name = null;
    public static String city_name_first = null;
    public static boolean daonaliqu_flag = false;
    public static boolean daohang_flag = false;
    public static boolean tingchecang_flag = false;
    public static final int FIRST_LOCATION = 1000;
    public static ParkItem item = null;
    public static int array_int = 0;
    public static int index = 0;
    public static long lat_point = 0,lon_point = 0;
    public static long choose_myLat = 0, choose_mylon = 0;
    public static boolean dingwei_Flag = false;
    /**
     * Null until a route result is stored, so readers must check for null before iterating.
     */
    public static List<Route> route = null;
    public static String sta_point = null,end_point = null;
    
    /**
     * array_lat, array_lon and array_title stay null until assigned. Nothing in this class sets
     * their lengths or ties them together.
     */
    public static long[] array_lat;
    public static long[] array_lon;
    public static String[] array_title;
    
    /**
     * Both GeoPoint references start null. Wash_LAT and Wash_LON below start at 0.0.
     */
    public static GeoPoint geopoint_park,geopoint_wash;
    public static double Wash_LAT,Wash_LON;

    public static int zoomLevel; /**当前地图的级别*/
    
    /**
     * The result codes 3, 5, 6, 7 and 8 lie above Activity.RESULT_CANCELED (0) and
     * RESULT_FIRST_USER (1), so onActivityResult can tell them apart from the platform codes. They
     * are not final, so changing one at runtime would make the sending and receiving screens
     * disagree.
     */
    public static int ACTIVTTY_RESULTCODE_CLOSE = 3 ;
    //get geocoder until get result of getGeocoderCount 
    public static int GEOCODER_COUNT = 20;

    //regeocoder radius distance 
    public static int ROUND_SEARCH_DISTANCE = 3000;

    //destination location which be set in DituxuandianActivity 
    public static String STR_DITUXUANDIAN = "地图上选点";
    
    public static String STR_NAVISEARCH_MYLOCATION = "";
    
    public static String STR_NAVISEARCH_DESTINATION = "";
    
    public static boolean boLogInSuccessful = false;
    
    /**
     * The start and end coordinates of a route, each 0.0 until assigned.
     */
    public static double sta_lat, sta_lon,end_lat,end_lon;
    
    // dialog layer 
	public static final int DIALOG_LAYER = 4000;
	// user defined my usual places
	public static HashMap<String, GeoPoint> myUsualPlaces = new HashMap<String, GeoPoint>();
	
	//set result code 
	public static int ACTIVTTY_RESULTCODE_NAVI = 5 ;
	
	public static int ACTIVTTY_RESULTCODE_SETSTARTTARGETLOCATION = 6;
	//end location choose destination
	public static int ACTIVTTY_RESULTCODE_SETENDTARGETLOCATION = 7;
	//my parkinglot result 
	public static int ACTIVITY_RESULTCODE_MYPARKINGLOT = 8;
  //防止重复点击
		public static boolean statue = false;
		/**
		 * Same string as Constant.PREFS_NAME, so both classes name the same preferences file.
		 */
		public static final String PREFS_NAME = "ParkPrefsFile";
//更新地图第1000列表下站点的信息
		public static final String PARKINFO_URL = "http://www.citylot.example/upload/home/interface/androidapp/parkinfo.php?action=MapInfo&";
//高德api搜索相关变量 POI 周边搜索  标准路线搜索 -- 起终点搜索
		public static final int POISEARCH = 1000;
		public static final int MY_LOCATION = 1000;
		/**
		 * Handler message codes: 5000 here, 2000 to 2004 for routes, 3000 for geocoding and 6000
		 * to 6002 for bus lines. A receiver tells the messages apart by these numbers.
		 */
		public static final int POISEARCH_NEXT = 5000;	
		public final static int ERROR = 1001;
		public static final int ROUTE_START_SEARCH = 2000;// 开始路线规划
		public static final int ROUTE_END_SEARCH = 2001;// 结束路线规划
		public static final int ROUTE_SEARCH_RESULT = 2002;// 路径搜索结果
		public static final int ROUTE_SEARCH_ERROR = 2004;// 路径搜索报错
	 /**
	  * Null until a search result is stored.
	  */
	 public static List<PoiItem> poiItems =null;
     //调取实时天气
	 public final static String WEATHERINFO = "weatherinfo"; //保存天气数据
	    /**
	     * WEATHERINFO is the fixed name for weather data, while this field holds the data itself
	     * in memory and stays null until assigned.
	     */
	    public  static String weatherinfo =null; //保存天气数据
		//调取路径地址
		public final static String PARKWAYS_URL ="http://www.citylot.example/upload/home/androidapp/parkenex.php?action=MapEnEx&";
		//调取下面列表的地址信息
		public final static String PARKMOVE_URL = "http://www.citylot.example/upload/home/androidapp/parklist.php?action=MapMove";
       
		public final static String PARKRANGE_URL = "http://www.citylot.example/upload/home/androidapp/parkrange.php?action=MapRange";
				  
		//公交路线搜索
		public static final int BUSLINE_RESULT = 6000;
		/**
		 * Bus-line messages use three consecutive codes: 6000 for a result, 6001 for a detail view
		 * and 6002 for a failed request.
		 */
		public static final int BUSLINE_DETAIL_RESULT = 6001; //详情查看
		public static final int BUSLINE_ERROR_RESULT = 6002; //请求失败
		
		/**
		 * A single code with no paired error code of its own.
		 */
		public static final int  REOCODER_RESULT = 3000;	
		//选择城市界面城市名称
		public  static  final String CITY_NAME = "city_name";
		//搜索相关临时变量，地址搜索
		public  static final String TEMP1 = "temp1";
		/**
		 * TEMP1 and TEMP2 are fixed names, while the lower-case temp1 and temp2 further down hold
		 * the matching values and start null.
		 */
		public  static final String TEMP2 = "temp2";
		//离线地图--相关对象
		public static OfflineMapManager offline;

		/**停车场、洗车场容器*/
		public static ArrayList<ParkCarEntity> parkcarPointList = new ArrayList<ParkCarEntity>();
		/**
		 * These lists start empty rather than null, so callers can iterate over them or add to
		 * them at once. ArrayList is not synchronized, so they must be used from one thread at a
		 * time.
		 */
		public static ArrayList<WashCarEntity> washcarPointList = new ArrayList<WashCarEntity>();
		public static ArrayList<Luxian> listluxian =new ArrayList<Luxian>();
		public static ArrayList<Load_map> listmap =new ArrayList<Load_map>();
		public static ArrayList<list_title> listname =new ArrayList<list_title>();
		/**
		 * The counts start at 0 and tType starts null until assigned.
		 */
		public static int pCount,tCount;
		public static String tType;
		/**
		 * Both arrays stay null until assigned, so reading an element first throws a
		 * NullPointerException.
		 */
		public static double[] lat_shuzu;   
		public static double[] lon_shuzu;
		public static boolean flag_city_load = false;
		public static boolean read_adapter_flag = true;
		/**
		 * Starts at 1, while the record counters next to it start at 0.
		 */
		public static int flag_offline = 1;
		public static int monthly_cardRecordsCount = 0;
		public static int washcar_cardRecordsCount = 0;
		public static int monthly_washcar_RecordsCount = 0;
		public static boolean load_wait = false;
		public static String cityName = null;
		public static String temp1 = null;
		public static String temp2 = null;
		public static boolean getWeatherFlag = false;
		public static boolean getAdapterFlag = false;
		/** Set when leaving the car-wash (w), collection (p) and route-step (x, d) screens; nothing reads them. */
		public static boolean w, p, x, d;
		//警告对话框
		 public static void showMessage(Context conObj, String strTile) {		  
		       //弹出一个警告对话框
		    	new AlertDialog.Builder(conObj)		
		    	.setIcon(R.drawable.login)		
		    	.setTitle(strTile)
		    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {		
		    	// The listener body is empty. AlertDialog dismisses itself after a button click,
		    	// so pressing the button only closes the dialog and nothing else runs.
		    	@Override		
		    	public void onClick(DialogInterface dialog, int which) {		
		    	}		
		    	}).show();		
		    	}		
}
