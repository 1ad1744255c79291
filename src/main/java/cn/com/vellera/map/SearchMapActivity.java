/*
 * Shows a Baidu map of parking lots, or of car washes when Constants.switchcheflag is false. The
 * user can tap a marker for details and navigation, and in recommended mode a pager of two-park
 * pages is added. Each map move, animation or load calls loadParks, which turns the screen corners
 * into a bounding box and queries the park backend through ParkSearchTask or, outside three
 * cities, AMap POI search. mParkTaskListener appends new results to AppSettings.mapParks and
 * myOverlay in step, so a marker index is also a list index. Navigation buttons set end_name,
 * end_lat and end_lon on a worker thread, then post to handler.
 */
package cn.com.vellera.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constant;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.entity.ParkItem;
import cn.com.vellera.entity.ParkItemIcon;
import cn.com.vellera.entity.WashItem;
import cn.com.vellera.lib.baidunavi.BaiduNaviUtil;
import cn.com.vellera.map.service.ParkIconResult;
import cn.com.vellera.map.service.ParkSearchBaidu;
import cn.com.vellera.map.service.WashResult;
import cn.com.vellera.mine.MyDBOpenHelper;
import cn.com.vellera.parkinfo.ParkInfoActivity;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.HttpException;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.com.vellera.util.CommonProgressDialog;
import cn.com.vellera.util.MapUtil;
import cn.com.vellera.util.ToolUtil;
import cn.com.vellera.util.Utils;
import cn.jpush.android.api.JPushInterface;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.poisearch.PoiPagedResult;
import com.amap.mapapi.poisearch.PoiSearch;
import com.androidquery.AQuery;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.map.Projection;
import com.obmelix.lib.activity.BaseActivity;
import com.obmelix.lib.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * activity 地图展示
 */
public class SearchMapActivity extends BaseActivity {
	private AQuery aQuery = null;

	private LinearLayout common_title;

	/**
	 * Loading dialog shown while ParkInfoActivity is being started from a details link; the thread
	 * that starts the activity also dismisses it.
	 */
	private Dialog parkinfodialog;
	boolean isExit = false;

	// 定位相关
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Static, so it outlives this instance; assigned in initView, and nearly every method and
	 * listener here assumes it is already set.
	 */
	public static MyLocationMapView mMapView = null;

	/**
	 * Draws the user's position and compass heading; setSensorEnable pushes a new direction into
	 * it on every tenth orientation event.
	 */
	locationOverlay myLocationOverlay = null;
	private MapController mMapController = null;
	/**
	 * Static popup as wide as the screen and 220 pixels high, built in onCreate; its content view
	 * popView supplies the text and image views of the car-wash window.
	 */
	public static PopupWindow myPopwindows;
	private View popView;
	/**
	 * Info window for a tapped park: made visible by the park tap handler and hidden in
	 * recommended mode.
	 */
	private RelativeLayout map_window;// 弹出的窗口
	private ViewPager myviewpager;

	private ImageView back;

	private Button comehear2;
	private ImageView comehearImgView;

	private RelativeLayout park1;

	private Button comehear;

	private RelativeLayout park2;

	/**
	 * Detail of the park last fetched by do_getParkItemdata, replaced by parseParkJson on each
	 * successful parse; read by the info window, the navigation threads and both detail handlers,
	 * so it always reflects the latest fetch.
	 */
	private ParkItem parkItem;

	/**
	 * Read from the ParkPrefsFile preference location_flag, defaulting to true when the key is
	 * absent.
	 */
	private boolean myLocation_Flag;

	private SharedPreferences settings;

	/**
	 * Pager page whose row was last highlighted; onPageSelected resets that page's rows before
	 * highlighting on the newly selected page, and instantiateItem sets it to 0 when page 0 is
	 * first built.
	 */
	protected int lastPosition;
	private TextView distanceText3;

	private Dialog dialog;

	private View dialogView;

	/**
	 * Both flags are handled in onReceiveLocation: isRequest is cleared after a requested fix and
	 * isFirstLoc after any fix, so the map refreshes on the first fix and after each
	 * requestLocClick.
	 */
	boolean isRequest = false;// 是否手动触发请求定位
	boolean isFirstLoc = true; // 是否首次定位

	/**
	 * Replaced in every park tap so it captures the tapped index; mParkItemTaskListener posts to
	 * it after a successful parse to fill the info window. It is null until the first park tap.
	 */
	Handler Overlayhandler;
	/**
	 * Opens ParkInfoActivity for parkItem after a recommended-list details link finished loading.
	 * parseParkJson posts here only while AppSettings.ParkTuiJian is true, and this handler resets
	 * that flag so later map taps go through Overlayhandler instead.
	 */
	Handler Overlayhandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			new Thread(new Runnable() {

				@Override
				public void run() {
					Intent i = new Intent();
					i.setClass(SearchMapActivity.this, ParkInfoActivity.class);
					Bundle b = new Bundle();
					Log.e("SearchMap", "ParkInfoActivity1");
					b.putParcelable("p_point", parkItem);
					Log.e("SearchMap", "ParkInfoActivity2");
					// Positions travel as E6 integers: an aMapLat of 39.9 is sent as 39900000.
					b.putInt("my_location_lat", (int) (AppSettings.aMapLat * 1e6));
					Log.e("SearchMap", "ParkInfoActivity3");
					b.putInt("my_location_lon", (int) (AppSettings.aMapLon * 1e6));

					Log.e("SearchMap", "ParkInfoActivity4");
					i.putExtras(b);
					startActivity(i);
					// 收起窗口
					if (parkinfodialog.isShowing()) {
						parkinfodialog.dismiss();
					}
				}
			}).start();
			AppSettings.ParkTuiJian = false;
			super.handleMessage(msg);
		}
	};
	Handler Breakhandler;

	Handler Overlayhandler2;
	Handler Invilidatehandler;

	private MKSearch mSearch;// 搜索模块
	private WashItem washItem;
	private WashResult washResult;
	GenericTask washSearchTask;

	/**
	 * Mirrors the traffic layer; the persisted state lives behind ToolUtil.getRoute and
	 * ToolUtil.setRoute, which the traffic button reads and writes.
	 */
	private Boolean traffic_flag;
	private Boolean satellite_flag;
	private ImageButton btn_switchthe;
	private ImageButton btn_lukuang1;
	private View tuijianView;
	private View tuijianView1;
	private View tuijianView2;
	private View tuijianView3;
	private View tuijianView4;
	private LinearLayout map_search_rl;
	/**
	 * One view per pager page, each page showing two recommended parks; filled in onCreate from
	 * AppSettings.parkItemlist and handed to MyPagerAdapter.
	 */
	private ArrayList<View> PrakListView;// 推荐停车场view

	ArrayList<ParkItem> tuijianparkItems;
	private ArrayList<HashMap<String, String>> tuijianparkList;
	private TextView nameText;
	private TextView nullcarText;

	private ImageView parkStateImgView;
	private TextView washcarName;

	/**
	 * Marker entry looked up from AppSettings.mapParks by the tapped index; its id drives the
	 * detail request.
	 */
	private ParkItemIcon parkIcon;
	private ParkItemIcon parkIcon2;

	private TextView parkName2;
	private TextView titleText;

	private ImageView map_search_btn_iv1;

	LinearLayout.LayoutParams params;
	/**
	 * Popup overlay holding every park or wash marker; its item order matches AppSettings.mapParks
	 * or AppSettings.mapWash, and tap handling and all highlight loops depend on that.
	 */
	private MyPopupOverlay myOverlay;
	/**
	 * Separate overlay holding only the enlarged, highlighted marker; it is emptied and taken off
	 * the map before another marker is highlighted, so at most one marker sits in it.
	 */
	private ItemizedOverlay overlay;
	/**
	 * Point of parkItem as stored by parseParkJson; used as the navigation target when no usable
	 * entrance is found.
	 */
	private GeoPoint parkPoint;
	private GeoPoint parkPoint2;
	private GeoPoint washPoint;
	/**
	 * Written by ParkSearchTask on its worker thread and read afterwards by mParkTaskListener;
	 * washResult plays the same role in wash mode.
	 */
	private ParkIconResult parkResult;
	private Context context;
	private Activity activity;
	GenericTask parkSearchTask;
	GenericTask parkItemTask;
	private SensorEventListener orientationListener;
	private TextView detailsText = null;
	private RelativeLayout viewpagerrl;
	private MyPagerAdapter mypagerAdapter;
	private TextView keyWorldsView = null;
	private ProgressBar search_ProgressBar = null;

	/**
	 * Latest AMap search; doParkSearch cancels it when unfinished before starting another, so only
	 * the newest bounding box is searched.
	 */
	LoadAmapParksTask loadAmapParksTask = null;
	private TextView parkTotalCheWei = null;
	private TextView parkKongCheWei = null;
	private TextView parkPrice = null;

	private TextView price_des = null;
	private String washId;

	private double wash_lat;
	private double wash_lon;
	private double park_lat2;
	private double park_lon2;
	private double park_lat;
	private double park_lon;

	private String parkId;

	/**
	 * 目的地是否直接使用中心点（无可用入口时）
	 */
	private boolean isDestNull = false;
	/**
	 * Destination read by handler: a navigation click and its worker thread fill end_name, end_lat
	 * and end_lon before message 1 is sent, so the main thread sees the final values.
	 */
	private String end_name = "";
	private double end_lat = 0.0;
	private double end_lon = 0.0;
	private SQLiteDatabase db = null;
	private MyDBOpenHelper dbHelper;
	private CustomHttpClient httpClient;
	/**
	 * Detail JSON written by do_getParkItemdata on its worker thread and consumed by
	 * mParkItemTaskListener once the task completes.
	 */
	JSONObject result;
	private List<String> candidateString;
	private long flag;
	private boolean initPark1 = false;
	private boolean initPark2 = false;
	/**
	 * Track which row of the last-touched page is highlighted; the rl5 and rl6 handlers skip their
	 * work when the row that is already selected on the same page is clicked again.
	 */
	private boolean rl5isChecked = true;
	private boolean rl6isChecked = true;

	/**
	 * Builds the screen: clears the shared park list, prepares the dialogs and popup, wires the
	 * search box, runs initView, and in search mode builds the recommended-park pager with its
	 * page-change handling.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared because myOverlay is created empty in initView; starting both empty keeps marker
		// indexes and list indexes aligned for this instance.
		if (AppSettings.mapParks != null) {
			AppSettings.mapParks.clear();
		}
		setContentView(R.layout.search_map_main);
		AppSettings.unDestroyActivityList.add(SearchMapActivity.this);
		viewpagerrl = (RelativeLayout) findViewById(R.id.viewpagerrl);
		activity = this;
		context = this;

		parkinfodialog = CommonProgressDialog.createLoadingDialog(context, "正在加载停车场信息...");

		// 初始化弹出的停车场窗口
		myPopwindows = new PopupWindow(getWindow().getWindowManager().getDefaultDisplay().getWidth(), 220);
		popView = View.inflate(getApplicationContext(), R.layout.map_window, null);
		myPopwindows.setContentView(popView);
		tuijianparkItems = new ArrayList<ParkItem>();
		dialogView = LayoutInflater.from(context).inflate(R.layout.xuanfukuang, null);
		dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		dialog.setContentView(R.layout.xuanfukuang);
		// The guide dialog appears only when both Constant.isFirstIn and
		// Constant.xuanfu_tuijianflag are true; clearing the flag keeps it from appearing again
		// while the flag stays false.
		if (Constant.isFirstIn & Constant.xuanfu_tuijianflag) {
			dialog.show();
			Constant.xuanfu_tuijianflag = false;
		} else if (dialog.isShowing()) {
			dialog.dismiss();
			Constant.xuanfu_tuijianflag = false;
		}
		ImageButton iv = (ImageButton) dialog.findViewById(R.id.ivNavigater_clickable);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		map_search_btn_iv1 = (ImageView) findViewById(R.id.map_search_btn_iv1);

		// 默认布局为停车场
		Constants.switchcheflag = true;

		aQuery = new AQuery(this);
		search_ProgressBar = aQuery.id(R.id.progress_search).getProgressBar();
		// 停车场点击后，弹出的窗口的视图
		map_window = (RelativeLayout) findViewById(R.id.map_window);
		keyWorldsView = (TextView) findViewById(R.id.searchkey);
		// Tapping the search text opens SearchActivity rather than editing in place.
		keyWorldsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				startActivity(intent);
			}
		});
		map_search_rl = (LinearLayout) findViewById(R.id.map_search_rl);

		initView();

		// 如果是点击的搜索的推荐停车场查看
		common_title = (LinearLayout) findViewById(R.id.common_title);
		common_title.setVisibility(View.GONE);

		// Recommended mode: AppSettings.parkItemlist holds the recommended parks in order, and
		// each pager page shows two consecutive entries.
		if (AppSettings.isSearch) {

			myviewpager = (ViewPager) findViewById(R.id.myviewpager);
			myviewpager.setVisibility(View.VISIBLE);

			PrakListView = new ArrayList<View>();

			tuijianView = LayoutInflater.from(context).inflate(R.layout.map_window_tuijian, null);
			tuijianView1 = LayoutInflater.from(context).inflate(R.layout.map_window_tuijian1, null);
			tuijianView2 = LayoutInflater.from(context).inflate(R.layout.map_window_tuijian2, null);
			tuijianView3 = LayoutInflater.from(context).inflate(R.layout.map_window_tuijian3, null);
			tuijianView4 = LayoutInflater.from(context).inflate(R.layout.map_window_tuijian4, null);

			// A page is added on every even index and removed again when that index is the last
			// entry, so a trailing odd entry gets no page: 4 parks give two pages, 3 give one, 1
			// gives none, and at most five pages come from the first ten entries.
			for (int i = 0; i < AppSettings.parkItemlist.size(); i++) {

				switch (i) {
				case 0:
					PrakListView.add(tuijianView);
					if (AppSettings.parkItemlist.size() == 1) {
						PrakListView.remove(0);
					}
					break;
				case 2:
					PrakListView.add(tuijianView1);
					if (AppSettings.parkItemlist.size() == 3) {
						PrakListView.remove(1);
					}
					break;
				case 4:
					PrakListView.add(tuijianView2);
					if (AppSettings.parkItemlist.size() == 5) {
						PrakListView.remove(2);
					}
					break;
				case 6:
					PrakListView.add(tuijianView3);
					if (AppSettings.parkItemlist.size() == 7) {
						PrakListView.remove(3);
					}
					break;

				case 8:
					PrakListView.add(tuijianView4);
					if (AppSettings.parkItemlist.size() == 9) {
						PrakListView.remove(4);
					}
					break;

				default:
					break;
				}

			}

			// Page 0 is shown without animation; instantiateItem highlights its left park the
			// first time it builds that page.
			mypagerAdapter = new MyPagerAdapter(PrakListView);
			myviewpager.setAdapter(mypagerAdapter);
			myviewpager.setCurrentItem(0, false);

			// On each page selection, rebinds the click handlers of that page's two rows: a tap
			// highlights the row, clears the highlight on the page at lastPosition, zooms to 18
			// over the park and enlarges its map marker.
			myviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				private int listposition;

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				private double park_lat5, park_lon5, park_lat6, park_lon6;
				private int parkposition;
				private RelativeLayout lastrl5;
				private RelativeLayout lastrl6;
				private Button lastcomehear5;
				private Button lastcomehear6;
				private RelativeLayout rl5;
				private RelativeLayout rl6;
				private Button comehear5;
				private Button comehear6;

				@Override
				public void onPageSelected(int position) {
					Log.e("SearchMap", "position----->" + position);
					// Copies the page index into listposition; the row handlers work instead with
					// parkposition, twice the page index.
					switch (position) {
					case 0:
						listposition = 0;
						break;

					case 1:
						listposition = 1;
						break;

					case 2:
						listposition = 2;
						break;

					case 3:
						listposition = 3;
						break;
					case 4:
						listposition = 4;
						break;
					}

					rl5 = (RelativeLayout) PrakListView.get(position).findViewById(R.id.rl5);
					rl6 = (RelativeLayout) PrakListView.get(position).findViewById(R.id.rl6);

					comehear5 = (Button) PrakListView.get(position).findViewById(R.id.comehear5);
					comehear6 = (Button) PrakListView.get(position).findViewById(R.id.comehear6);

					// The previous page's views are captured at selection time, so a later row
					// click removes the highlight from that page.
					lastrl5 = (RelativeLayout) PrakListView.get(lastPosition).findViewById(R.id.rl5);
					lastrl6 = (RelativeLayout) PrakListView.get(lastPosition).findViewById(R.id.rl6);

					lastcomehear5 = (Button) PrakListView.get(lastPosition).findViewById(R.id.comehear5);
					lastcomehear6 = (Button) PrakListView.get(lastPosition).findViewById(R.id.comehear6);

					Log.e("SearchMap", "position----->" + position);
					Log.e("SearchMap", "lastPosition-------->" + lastPosition);

					rl5.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Skips the click when this page was the last one touched and
							// rl6isChecked is false, meaning rl5 is already the selected row here.
							if (!(lastPosition == position && !rl6isChecked)) {

								// parkposition is twice the page index because each page holds two
								// parks: page 2 maps to entry 4 for rl5 and entry 5 for rl6.
								switch (position) {
								case 0:
									parkposition = 0;
									break;
								case 1:
									parkposition = 2;
									break;
								case 2:
									parkposition = 4;
									break;
								case 3:
									parkposition = 6;
									break;

								case 4:
									parkposition = 8;

									break;
								}
								Log.e("SearchMap", "------parkposition" + parkposition);
								park_lat5 = AppSettings.parkItemlist.get(parkposition).getPoint().getLatitudeE6();
								park_lon5 = AppSettings.parkItemlist.get(parkposition).getPoint().getLongitudeE6();

								// Dividing by 1e7 (or 1e8) and multiplying back leaves the E6
								// value, apart from floating-point rounding, before truncation to
								// int: 39915000.0 stays 39915000. The point then goes through
								// MapUtil.gGeoPoint2bGeoPoint before the map animates to it.
								com.baidu.platform.comapi.basestruct.GeoPoint bgeopoint5 = new com.baidu.platform.comapi.basestruct.GeoPoint(
										(int) ((park_lat5 / (1e7)) * 1e7), (int) ((park_lon5 / (1e8)) * 1e8));

								com.baidu.platform.comapi.basestruct.GeoPoint geopiontb5 = MapUtil.gGeoPoint2bGeoPoint(bgeopoint5);

								// Resets both rows of the previously touched page first, then
								// highlights rl5 and shows only its navigation button.
								lastrl5.setBackgroundResource(R.drawable.tuijianstyle2);
								lastrl6.setBackgroundResource(R.drawable.tuijianstyle2);

								lastcomehear5.setVisibility(View.INVISIBLE);
								lastcomehear6.setVisibility(View.INVISIBLE);

								rl5.setBackgroundResource(R.drawable.tuijianstyle);
								rl6.setBackgroundResource(R.drawable.tuijianstyle2);

								comehear5.setVisibility(View.VISIBLE);
								comehear6.setVisibility(View.INVISIBLE);

								Log.e("SearchMap", "listposition-------->111" + listposition);
								mMapView.getController().setZoom(18.0f);
								mMapController.animateTo(geopiontb5);
								lastPosition = position;

								rl5isChecked = true;
								rl6isChecked = false;

								// Empties the single-marker highlight overlay first, so the park
								// highlighted by an earlier tap no longer sits enlarged on top.
								if (overlay.size() != 0) {
									overlay.removeAll();
									mMapView.getOverlays().remove(overlay);
									if (myOverlay != null) {
										mMapView.refresh();
									}
								}

								// Walks every marker: the one whose AppSettings.mapParks id
								// matches the chosen park gets the 2x icon, all others the normal
								// icon; this relies on myOverlay and mapParks sharing indexes.
								for (int i = 0; i < myOverlay.size(); i++) {

									if (AppSettings.parkItemlist.get(parkposition).getId().equals(AppSettings.mapParks.get(i).getId())){
										myOverlay.getItem(i).setMarker(getParkDrawable2x(AppSettings.mapParks.get(i).getState()));
										myOverlay.updateItem(myOverlay.getItem(i));
									} else {
										myOverlay.getItem(i).setMarker(getParkDrawable(AppSettings.mapParks.get(i).getState()));
										myOverlay.updateItem(myOverlay.getItem(i));
									}
								}

							}
						}

					});

					rl6.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Mirror of the rl5 handler for the right-hand park at parkposition +
							// 1; it is skipped when rl6 is already the selected row on this page.
							if (!(lastPosition == position && !rl5isChecked)) {
								switch (position) {
								case 0:
									parkposition = 0;
									break;
								case 1:
									parkposition = 2;
									break;
								case 2:
									parkposition = 4;
									break;
								case 3:
									parkposition = 6;
									break;

								case 4:
									parkposition = 8;
									break;
								}

								Log.e("SearchMap", "------parkposition" + parkposition);

								park_lat6 = AppSettings.parkItemlist.get(parkposition + 1).getPoint().getLatitudeE6();
								park_lon6 = AppSettings.parkItemlist.get(parkposition + 1).getPoint().getLongitudeE6();

								com.baidu.platform.comapi.basestruct.GeoPoint bgeopoint6 = new com.baidu.platform.comapi.basestruct.GeoPoint(
										(int) ((park_lat6 / (1e7)) * 1e7), (int) ((park_lon6 / (1e8)) * 1e8));
								com.baidu.platform.comapi.basestruct.GeoPoint geopiontb6 = MapUtil.gGeoPoint2bGeoPoint(bgeopoint6);

								lastrl5.setBackgroundResource(R.drawable.tuijianstyle2);
								lastrl6.setBackgroundResource(R.drawable.tuijianstyle2);

								lastcomehear5.setVisibility(View.INVISIBLE);
								lastcomehear6.setVisibility(View.INVISIBLE);

								rl5.setBackgroundResource(R.drawable.tuijianstyle2);
								rl6.setBackgroundResource(R.drawable.tuijianstyle);

								comehear6.setVisibility(View.VISIBLE);
								comehear5.setVisibility(View.INVISIBLE);

								mMapView.getController().setZoom(18.0f);
								mMapController.animateTo(geopiontb6);
								lastPosition = position;
								rl6isChecked = true;
								rl5isChecked = false;
								if (overlay.size() != 0) {
									overlay.removeAll();
									mMapView.getOverlays().remove(overlay);
									if (myOverlay != null) {
										mMapView.refresh();
									}
								}

								for (int i = 0; i < myOverlay.size(); i++) {
									if (AppSettings.parkItemlist.get(parkposition + 1).getId().equals(AppSettings.mapParks.get(i).getId())) {
										myOverlay.getItem(i).setMarker(getParkDrawable2x(AppSettings.mapParks.get(i).getState()));
										myOverlay.updateItem(myOverlay.getItem(i));

									} else {
										myOverlay.getItem(i).setMarker(getParkDrawable(AppSettings.mapParks.get(i).getState()));
										myOverlay.updateItem(myOverlay.getItem(i));
									}
								}
							}
						}
					});
					ArrayList<ParkItemIcon> parkItemlist = AppSettings.parkItemlist;

				}

			});

			// Recommended mode hides the tap info window and the search bar, and shows a titled
			// bar whose back arrow finishes the activity.
			map_window.setVisibility(View.GONE);
			common_title.setVisibility(View.VISIBLE);
			titleText = (TextView) findViewById(R.id.titleText);
			titleText.setText("推荐停车场");
			back = (ImageView) findViewById(R.id.backImgView);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			map_search_rl.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化pop上的停车场
	 * 
	 * @param parkItems
	 * @param i
	 */
	public void initParkIcon(ArrayList<ParkItemIcon> parkItems, int i) {
		// Adds one park to AppSettings.mapParks and a matching marker to myOverlay, keeping both
		// lists in step; a park without a point is skipped, but the map is still refreshed.
		ParkItemIcon parkIcon = parkItems.get(i);

		if (parkIcon.getPoint() != null) {
			boolean isIn = false;

			if (!isIn) {
				AppSettings.mapParks.add(parkIcon);
				com.baidu.platform.comapi.basestruct.GeoPoint p1 = new com.baidu.platform.comapi.basestruct.GeoPoint(parkIcon
						.getPoint().getLatitudeE6(), parkIcon.getPoint().getLongitudeE6());
				// 构造显示的overlay
				OverlayItem item1 = new OverlayItem(p1, parkIcon.getTitle(), "");

				item1.setMarker(getParkDrawable(parkIcon.getState()));
				if (myOverlay != null) {
					myOverlay.addItem(item1);
				}
			}

		}
		if (myOverlay != null) {
			mMapView.refresh();
		}

	}

	/**
	 * 停车场地址的地图图标
	 */
	public void initParkAddressIcon() {

		// Drops an arrow marker at Constants.SearchPark_LAT/LON in a new overlay; onMapLoadFinish
		// calls this on each map load.
		com.baidu.platform.comapi.basestruct.GeoPoint p1 = new com.baidu.platform.comapi.basestruct.GeoPoint((int) ((Constants.SearchPark_LAT / (1e7)) * 1e7),
				(int) ((Constants.SearchPark_LON / (1e8)) * 1e8));

		// 构造显示的overlay
		OverlayItem item1 = new OverlayItem(p1, null, "");

		ItemizedOverlay overlay2 = new ItemizedOverlay<OverlayItem>(getResources().getDrawable(R.drawable.location_arrows), mMapView);
		overlay2.addItem(item1);
		mMapView.getOverlays().add(overlay2);
		if (myOverlay != null) {
			mMapView.refresh();
		}

	}

	/**
	 * 距离计算
	 * 
	 * @param lat2
	 * @param lon2
	 * @return
	 */
	public double getDistance(double lat2, double lon2) {

		// Great-circle distance in kilometres from the user's position
		// (AppSettings.bMapLat/bMapLon, in degrees) to a point given in E6 units, by the spherical
		// law of cosines with an Earth radius of 6371 km.
		double radLat1 = (Math.PI / 180.0 * AppSettings.bMapLat);
		double radLat2 = (Math.PI / 180.0 * (lat2 / 1e6));
		double radLon1 = (Math.PI / 180.0 * AppSettings.bMapLon);
		double radLon2 = (Math.PI / 180.0 * (lon2 / 1e6));
		double R = 6371;
		double distance = R * Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLon2 - radLon1));

		Log.e("SearchMap", "通过方法计算的距离--->" + distance);

		// Rounded half-up to two decimals: two equator points 0.01 degrees apart give 6371 ×
		// 0.000174533 ≈ 1.1119, returned as 1.11.
		BigDecimal decimal = new BigDecimal(distance);
		double distance1 = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		return distance1;
	}

	/**
	 * Releases what initView and setSensorEnable registered: the location listener, the
	 * orientation listener and the map view, all before super.onDestroy runs.
	 */
	@Override
	protected void onDestroy() {
		ParkApplication.mLocation.unRegisterLocationListener(myListener);
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(orientationListener);
		((MapView) findViewById(R.id.bmapView)).destroy();
		super.onDestroy();

		Log.e("SearchMap", "mMapView.destroy()---");

	}

	/**
	 * Picks a text colour and sets the matching window icon on img from a state string, ignoring
	 * case: P1001 and P1002 give green, P1003 yellow, P1005 gray, and P1004, P1006 or any other
	 * value red. A null state throws.
	 */
	public int getColor(String state, ImageView img) {
		int color = 0;
		if (state.equalsIgnoreCase("P1001.jpg")) {
			color = context.getResources().getColor(R.color.green_park);
			img.setImageResource(R.drawable.window_green_icon);

		} else if (state.equalsIgnoreCase("P1002.jpg")) {
			color = context.getResources().getColor(R.color.green_park);
			img.setImageResource(R.drawable.window_green_icon);

		} else if (state.equalsIgnoreCase("P1003.jpg")) {
			color = context.getResources().getColor(R.color.yellow_park);
			img.setImageResource(R.drawable.window_yellow_icon);

		} else if (state.equalsIgnoreCase("P1004.jpg")) {
			color = context.getResources().getColor(R.color.red_park);
			img.setImageResource(R.drawable.window_red_icon);

		} else if (state.equalsIgnoreCase("P1005.jpg")) {
			color = context.getResources().getColor(R.color.gray_park);
			img.setImageResource(R.drawable.window_gray_icon);

		} else if (state.equalsIgnoreCase("P1006.jpg")) {
			color = context.getResources().getColor(R.color.red_park);
			img.setImageResource(R.drawable.window_red_icon);
		} else {
			color = context.getResources().getColor(R.color.red_park);
			img.setImageResource(R.drawable.window_red_icon);
		}

		return color;
	}

	/**
	 * Same colour choice as getColor without touching an icon; used for the free-space text of the
	 * pager rows.
	 */
	public int getColor2(String state) {
		int color = 0;
		if (state.equalsIgnoreCase("P1001.jpg")) {
			color = context.getResources().getColor(R.color.green_park);
		} else if (state.equalsIgnoreCase("P1002.jpg")) {
			color = context.getResources().getColor(R.color.green_park);
		} else if (state.equalsIgnoreCase("P1003.jpg")) {
			color = context.getResources().getColor(R.color.yellow_park);
		} else if (state.equalsIgnoreCase("P1004.jpg")) {
			color = context.getResources().getColor(R.color.red_park);
		} else if (state.equalsIgnoreCase("P1005.jpg")) {
			color = context.getResources().getColor(R.color.gray_park);
		} else if (state.equalsIgnoreCase("P1006.jpg")) {
			color = context.getResources().getColor(R.color.red_park);
		} else {
			color = context.getResources().getColor(R.color.red_park);
		}

		return color;
	}

	/**
	 * Sets up the map, its overlays and controls; it must run before anything touches mMapView,
	 * myOverlay, overlay or mMapController, which is why onCreate calls it before building the
	 * pager.
	 */
	private void initView() {
		mMapView = (MyLocationMapView) findViewById(R.id.bmapView);
		// overlay starts empty and only ever receives the single highlighted park marker.
		overlay = new ItemizedOverlay<OverlayItem>(getResources().getDrawable(R.drawable.ic_launcher2), mMapView);

		mMapController = mMapView.getController();
		mMapView.getController().setZoom(AppSettings.mapZoomLevel);
		mMapView.getController().enableClick(true);

		btn_lukuang1 = (ImageButton) findViewById(R.id.btn_lukuang1);
		// The traffic layer and button icon follow ToolUtil.getRoute, so the last choice made with
		// the traffic button comes back on each visit.
		if (ToolUtil.getRoute()) {
			mMapView.setTraffic(ToolUtil.getRoute());
			btn_lukuang1.setBackgroundResource(R.drawable.lukuang);
		} else {
			mMapView.setTraffic(ToolUtil.getRoute());
			btn_lukuang1.setBackgroundResource(R.drawable.lukuangclose);
		}

		// 修改定位数据后刷新图层生效
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(ParkApplication.locData);
		myLocationOverlay.enableCompass();
		mMapView.getOverlays().add(myLocationOverlay);
		// 定位结果交给 myListener，由它记下我的位置
		ParkApplication.mLocation.registerLocationListener(myListener);
		ParkApplication.mLocation.start();

		myOverlay = new MyPopupOverlay(this, getResources().getDrawable(R.drawable.park_green), mMapView, map_window, viewpagerrl);
		myOverlay.setLayoutId(R.layout.map_window);
		myOverlay.setUseDefaultMarker(true);
		// index is a position in myOverlay; because of the in-step appends it is also the position
		// in AppSettings.mapParks in park mode, or in AppSettings.mapWash in wash mode.
		myOverlay.setOnTapListener(new MyPopupOverlay.OnTapListener() {

			@Override
			public void onTap(final int index, View popupView) {
				// Park mode: zooms to 17, hides the pager, drops any earlier highlight, shows the
				// info window and requests the detail. Overlayhandler is replaced after the
				// request starts; the task's listener runs later on the main thread, so it sees
				// the new handler with this tap's index.
				if (Constants.switchcheflag) {
					mMapView.getController().setZoom(17.0f);
					viewpagerrl.setVisibility(View.GONE);
					parkIcon = AppSettings.mapParks.get(index);

					final String iconid = parkIcon.getId();
					if (overlay.size() != 0) {
						overlay.removeAll();
						mMapView.getOverlays().remove(overlay);
						if (myOverlay != null) {
							mMapView.refresh();
						}
					}

					map_window.setVisibility(View.VISIBLE);
					getParkItem(iconid);
					Overlayhandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							initParkWindowCeshi(index);
							super.handleMessage(msg);
						}
					};
				}
				// 洗车场
				else {
					// Wash mode fills the popup straight from the tapped WashItem with no network
					// call; coordinates are kept in degrees (E6 / 1e6).
					Log.e("SearchMap", "洗车图标单击了-----");
					washItem = AppSettings.mapWash.get(index);
					washId = washItem.getId();
					washPoint = washItem.getPoint();
					wash_lat = washItem.getPoint().getLatitudeE6() / 1e6;
					wash_lon = washItem.getPoint().getLongitudeE6() / 1e6;

					if (washcarName == null) {
						washcarName = (TextView) popView.findViewById(R.id.nameText);
					}
					// Titles over 10 characters are cut to 10 plus an ellipsis; shorter ones are
					// padded with spaces to 13 by addBlank, so a 5-character title gets 8 spaces;
					// exactly 10 characters pass unchanged.
					String title = washItem.getTitle();
					if (title.length() > 10) {
						title = title.substring(0, 10) + "...";
					} else if (title.length() < 10) {
						int length = title.length();
						int count = 13 - length;
						title = addBlank(count, title, length);
					}
					Log.e("SearchMap", "length---->" + title.length());

					washcarName.setText(title);

					Log.e("SearchMap", "washItem.getdPrice()--->" + washItem.getdPrice());
					if (parkKongCheWei == null) {
						parkKongCheWei = (TextView) popView.findViewById(R.id.nullcarText);
					}
					// The wash price is truncated to a whole number before the unit suffix, so
					// 25.8 shows as 25.
					parkKongCheWei.setText((int) washItem.getxPrice() + "元/次");

					if (parkPrice == null) {
						parkPrice = (TextView) popView.findViewById(R.id.priceText);
					}
					String address = washItem.getAddress();

					// Addresses over 10 characters keep only their first 6 plus an ellipsis; under
					// 6 they are padded to 13; 6 to 10 characters pass unchanged.
					if (address.length() > 10) {
						address = address.substring(0, 6) + "...";
					} else if (address.length() < 6) {
						int length = address.length();
						int count = 13 - length;
						address = addBlank(count, address, length);
					}
					parkPrice.setText(address);

					if (comehearImgView == null) {
						comehearImgView = (ImageView) popView.findViewById(R.id.comehearImgView);
					}
					// Starts navigation to the wash: a worker thread settles end_lat and end_lon,
					// then message 1 lets handler choose between Baidu navigation and
					// RoutePlanActivity on the main thread.
					comehearImgView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(SearchMapActivity.this, RoutePlanActivity.class);
							intent.putExtra("startName", "我的位置");
							intent.putExtra("startPointLat", AppSettings.bMapLat);
							intent.putExtra("startPointLon", AppSettings.bMapLon);
							intent.putExtra("endName", washItem.getTitle());
							intent.putExtra("endPointLat", washItem.getPoint().getLatitudeE6() / 1000000);
							intent.putExtra("endPointLon", washItem.getPoint().getLongitudeE6() / 1000000);

							end_name = washItem.getTitle();
							end_lat = washItem.getPoint().getLatitudeE6() / 1e6;
							end_lon = washItem.getPoint().getLongitudeE6() / 1e6;

							new Thread(new Runnable() {
								@Override
								public void run() {

									// gtDest starts out null, so the wash point becomes the
									// destination and isDestNull is set, sending its degree values
									// straight into end_lat and end_lon without MapUtil
									// conversion.
									GeoPoint gtDest = null;
									Log.e("gtDest", "gtDest--->" + gtDest);
									// 直接使用洗车场的位置作为目的地
									if (gtDest == null) {
										isDestNull = true;
										gtDest = washPoint;
									}

									Constants.daonaliqu_flag = true;

									double tempLat = gtDest.getLatitudeE6() / (1e6);
									double tempLon = gtDest.getLongitudeE6() / (1e6);

									if (isDestNull) {
										end_lat = tempLat;
										end_lon = tempLon;
									} else {
										end_lat = MapUtil.gLat2bLat(tempLat, tempLon);
										end_lon = MapUtil.gLon2bLon(tempLat, tempLon);
									}

									boolean isInitSuccess = BaiduNaviManager.getInstance().checkEngineStatus(AppSettings.applicationContext);
									Log.e("SearchMap", "isInitSuccess--->" + isInitSuccess);
									handler.sendEmptyMessage(1);
								}

							}).start();

						}

					});

					if (detailsText == null) {
						detailsText = (TextView) popView.findViewById(R.id.detailsText);
					}
					detailsText.setOnClickListener(new View.OnClickListener() {

						private ProgressDialog pdia;

						@Override
						public void onClick(View v) {

							// Sets Constants.carwash_info_flag and shows a spinner dialog for the
							// wash detail.
							Constants.carwash_info_flag = 1;
							pdia = new ProgressDialog(SearchMapActivity.this);
							pdia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pdia.setMessage("正在查询洗车场的详细信息");
							pdia.setProgress(0);
							pdia.setMax(100);
							pdia.show();
						}
					});
				}
			}

		});
		mMapView.getOverlays().add(myOverlay);
		// 所选停车场的出入口图层，点停车场时由 myOverlay 填入
		AppSettings.inoutOverlay = new InoutOverlay(this, getResources().getDrawable(R.drawable.park_entry_north), mMapView);
		mMapView.getOverlays().add(AppSettings.inoutOverlay);
		mMapView.refresh();

		settings = getSharedPreferences("ParkPrefsFile", MODE_PRIVATE);
		myLocation_Flag = settings.getBoolean("location_flag", true);

		((AQuery) aQuery.id(R.id.btn_zoom_up)).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMapController.zoomIn();
			}
		});

		((AQuery) aQuery.id(R.id.btn_zoom_down)).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMapController.zoomOut();
			}
		});

		((AQuery) aQuery.id(R.id.btn_myloaction_main)).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestLocClick();
			}
		});

		// Flips the layer based on the persisted ToolUtil.getRoute value rather than traffic_flag,
		// then saves the new state back through ToolUtil.setRoute.
		btn_lukuang1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("SearchMap", "btn_lukuang1");
				if (ToolUtil.getRoute()) {
					mMapView.setTraffic(false);
					traffic_flag = false;
					btn_lukuang1.setBackgroundResource(R.drawable.lukuangclose);
					ToolUtil.ToastContent(activity, "实施路况已关闭");
					ToolUtil.setRoute(traffic_flag);
				} else {
					mMapView.setTraffic(true);
					traffic_flag = true;
					btn_lukuang1.setBackgroundResource(R.drawable.lukuang);
					ToolUtil.ToastContent(activity, "实施路况已打开");
					ToolUtil.setRoute(traffic_flag);

				}

			}
		});

		// Every finished animation, drag or map load triggers loadParks and stores the centre and
		// zoom in AppSettings.centrePoint and AppSettings.mapZoomLevel, so the visible area is
		// searched again after each change.
		mMapView.regMapViewListener(AppSettings.mBMapManager, new MKMapViewListener() {
			/**
			 * 地图完成带动画的操作（如: animationTo()）后，此回调被触发
			 */
			@Override
			public void onMapAnimationFinish() {
				Log.e("SearchMap", "3<<<<<<<<<<<<<<<<<onMapAnimationFinish");
				loadParks();
				AppSettings.centrePoint = mMapView.getMapCenter();
				AppSettings.mapZoomLevel = mMapView.getZoomLevel();
			}

			@Override
			public void onMapLoadFinish() {
				Log.e("SearchMap", "2<<<<<<<<<<<<<<<<<onMapLoadFinish");
				// Only the load callback also draws the searched-park arrow.
				initParkAddressIcon();
				loadParks();
				AppSettings.centrePoint = mMapView.getMapCenter();
				AppSettings.mapZoomLevel = mMapView.getZoomLevel();

			}

			/**
			 * 地图拖动结束后，此回调被触发
			 */
			@Override
			public void onMapMoveFinish() {
				Log.e("SearchMap", "1<<<<<<<<<<<<<<<<<onMapMoveFinish");

				loadParks();
				AppSettings.centrePoint = mMapView.getMapCenter();
				Log.e("SearchMap", "mMapView.getZoomLevel()--->");
				AppSettings.mapZoomLevel = mMapView.getZoomLevel();

			}

			@Override
			public void onGetCurrentMap(Bitmap arg0) {
				Log.e("SearchMap", "4<<<<<<<<<<<<<<<<<onGetCurrentMap");

			}

			@Override
			public void onClickMapPoi(MapPoi arg0) {

				Log.e("SearchMap", "5<<<<<<<<<<<<<<<<<onClickMapPoi");
			}
		});

		initProgress();
		// getRangePointString gives null while the map has no size, so the first park load waits
		// for the first layout plus two seconds; isFirst limits this to one run. Baidu navigation
		// is initialised in the same delayed step.
		mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			Boolean isFirst = true;

			@Override
			public void onGlobalLayout() {
				if (isFirst) {
					isFirst = false;

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							loadParks();

							// 初始化可以进行导航
							AppSettings.initBaiduNavi(SearchMapActivity.this);

						}
					}, 2000);
					System.out.println("<<<<onGlobalLayout");

				}
			}
		});

		traffic_flag = true;
		satellite_flag = false;
		mMapView.setSatellite(satellite_flag);

		// 地图中心设为当前城市
		mMapController.setCenter(new com.baidu.platform.comapi.basestruct.GeoPoint((int) (Constant.CITY_LAT * 1e6),
				(int) (Constant.CITY_LON * 1e6)));

		// The compass listener is registered last, once myLocationOverlay and mMapView exist,
		// because its callback writes into both.
		setSensorEnable();
	}

	/**
	 * Requests one park's detail by id; without a network it only shows a toast. While an earlier
	 * detail request is still running, the new id is dropped.
	 */
	protected void getParkItem(String iconid) {

		String url = "http://www.park-service.example/interface/onsale//CS_ParkDetail.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&CCID=" + iconid;
		if (!Util.isNetworkConnected(SearchMapActivity.this)) {
			Toast.makeText(SearchMapActivity.this, "无网络", Toast.LENGTH_SHORT).show();

		} else {
			TaskParams params = new TaskParams();
			params.put("url", url);
			if (parkItemTask == null || parkItemTask.getStatus() != AsyncTask.Status.RUNNING) {
				parkItemTask = new do_getParkItemdata();
				parkItemTask.setListener(mParkItemTaskListener);
				parkItemTask.execute(params);
			}
		}
	}

	/**
	 * Fetches a park's entrance and exit data as raw text, synchronously, so it has to run off the
	 * main thread, as the navigation threads do. Lines are joined without separators; any
	 * exception is swallowed, leaving null if the failure came before reading began, or the text
	 * read so far otherwise.
	 */
	public String getrukou(String id) {
		String content = null;
		String url = "http://www.park-service.example/upload/home/androidapp/parkenex.php?action=MapEnEx&id=" + id;
		try {
			URL myUrl = new URL(url);
			URLConnection con = myUrl.openConnection();
			BufferedReader bfr = new BufferedReader(new InputStreamReader(con.getInputStream()));
			content = "";
			String line = null;
			while ((line = bfr.readLine()) != null) {
				content += line;
			}
		} catch (Exception e) {

		}

		return content;
	}

	/**
	 * Enlarged counterpart of getParkDrawable with the same state mapping (P1005 gives the white
	 * icon); bounds are set to the intrinsic size starting at the origin.
	 */
	public Drawable getParkDrawable2x(String state) {
		Drawable drawable = null;
		if (state.equalsIgnoreCase("P1001.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_green2x);
		} else if (state.equalsIgnoreCase("P1002.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_green2x);
		} else if (state.equalsIgnoreCase("P1003.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_yellow2x);
		} else if (state.equalsIgnoreCase("P1004.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_red2x);
		} else if (state.equalsIgnoreCase("P1005.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_white2x);
		} else if (state.equalsIgnoreCase("P1006.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_red2x);
		} else {
			drawable = getResources().getDrawable(R.drawable.park_red2x);
		}

		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	/**
	 * Fills the park info window from parkItem, which must already hold the freshly parsed detail;
	 * index is the tapped marker's position in myOverlay. It runs only through Overlayhandler
	 * after a successful fetch, and also highlights that marker and wires the navigation and
	 * details buttons.
	 */
	protected void initParkWindowCeshi(int index) {
		Log.e("SearchMap", "initParkWindowCeshi");
		parkId = parkItem.getId();
		Log.e("SearchMap", "initParkWindowCeshi1");
		parkPoint = parkItem.getPoint();
		Log.e("SearchMap", "initParkWindowCeshi2");
		park_lat = parkItem.getPoint().getLatitudeE6() / 1e6;
		park_lon = parkItem.getPoint().getLongitudeE6() / 1e6;

		if (nameText == null) {
			nameText = (TextView) findViewById(R.id.nameText3);
		}

		if (distanceText3 == null) {
			distanceText3 = (TextView) findViewById(R.id.distanceText3);
		}
		// getDistance expects E6 values, hence the multiplication by 1e6; a result of 1.11 shows
		// as 1.11km.
		distanceText3.setText(getDistance(park_lat * 1e6, park_lon * 1e6) + "km".trim());
		Log.e("SearchMap", "initParkWindowCeshi3");
		// The tapped marker gets the 2x icon and is also added to overlay so it stands out, while
		// all others get the normal icon; overlay was emptied in the tap handler, so it holds just
		// this one.
		for (int i = 0; i < myOverlay.size(); i++) {
			if (index == i) {
				myOverlay.getItem(i).setMarker(getParkDrawable2x(AppSettings.mapParks.get(i).getState()));
				myOverlay.updateItem(myOverlay.getItem(i));
				overlay.addItem(myOverlay.getItem(i));

				mMapView.getOverlays().add(overlay);
				// 执行刷新使生效
				if (myOverlay != null) {
					mMapView.refresh();
				}
			} else {
				myOverlay.getItem(i).setMarker(getParkDrawable(AppSettings.mapParks.get(i).getState()));
				myOverlay.updateItem(myOverlay.getItem(i));
			}
		}

		Log.e("SearchMap", "initParkWindowCeshi4");
		String title = parkItem.getTitle();
		// Titles over 13 characters become their first 10 plus an ellipsis; under 10 they are
		// padded to 13 with spaces; 10 to 13 characters stay as they are. The padding is trimmed
		// again before display.
		if (title.length() > 13) {
			title = title.substring(0, 10) + "...";
		} else if (title.length() < 10) {
			int length = title.length();
			int count = 13 - length;
			title = addBlank(count, title, length);
		}
		Log.e("SearchMap", "initParkWindowCeshi5" + title);
		nameText.setText(title.trim());

		Log.e("SearchMap", "initParkWindowCeshi51");
		if (nullcarText == null) {
			nullcarText = (TextView) findViewById(R.id.nullcarText3);
		}
		Log.e("SearchMap", "initParkWindowCeshi52");
		if (parkStateImgView == null) {
			parkStateImgView = (ImageView) findViewById(R.id.parkStateImgView3);
		}
		Log.e("SearchMap", "initParkWindowCeshi53");
		// The free-space count shows as unknown when state_falg is 0 or the state is P1005;
		// parseParkJson always sets the flag to 1, so here only the P1005 state hides the count.
		if (parkItem.getState_falg() == 0) {
			nullcarText.setText("未知");
		} else if (parkItem.getState().equals("P1005.jpg")) {
			nullcarText.setText("未知");
		} else {
			nullcarText.setText(parkItem.gettCount() + "个");
		}
		Log.e("SearchMap", "initParkWindowCeshi54");
		Log.e("SearchMap", "initParkWindowCeshi54------>" + parkItem.getState());
		// getColor sets both the text colour and the state icon beside it.
		nullcarText.setTextColor(getColor(parkItem.getState(), parkStateImgView));
		Log.e("SearchMap", "initParkWindowCeshi55");

		if (parkPrice == null) {
			parkPrice = (TextView) findViewById(R.id.priceText3);
		}

		Log.e("SearchMap", "initParkWindowCeshi6");
		String priceDay = parkItem.getdPriceDay();

		parkPrice.setText("收费价格：" + priceDay);
		if (comehearImgView == null) {
			comehearImgView = (ImageView) findViewById(R.id.comehearImgView3);
		}
		// Navigation to a park: a worker thread downloads its entrances, picks the nearest usable
		// one, sets end_lat and end_lon, then message 1 hands over to handler on the main thread.
		comehearImgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchMapActivity.this, RoutePlanActivity.class);
				intent.putExtra("startName", "我的位置");
				intent.putExtra("startPointLat", AppSettings.bMapLat);
				intent.putExtra("startPointLon", AppSettings.bMapLon);
				Log.e("SearchMap","bMapLat--->"+AppSettings.bMapLat +",bMapLon--->"+AppSettings.bMapLon);
				intent.putExtra("endName", parkItem.getTitle());
				intent.putExtra("endPointLat", parkItem.getPoint().getLatitudeE6() / 1000000);
				intent.putExtra("endPointLon", parkItem.getPoint().getLongitudeE6() / 1000000);
				Log.e("SearchMap","endPointLat--->" +  parkItem.getPoint().getLatitudeE6() / 1000000 +",endPointLon--->" + parkItem.getPoint().getLongitudeE6() / 1000000);
				end_name = parkItem.getTitle();
				end_lat = parkItem.getPoint().getLatitudeE6() / (1e6);
				end_lon = parkItem.getPoint().getLongitudeE6() / (1e6);

				new Thread(new Runnable() {
					@Override
					public void run() {
						String id = parkId;
						try {
							String inoutData = getrukou(id);
							// ParkApplication.inOutlist is shared and reused between requests: it
							// is cleared when it has entries, and replaced with a new list when it
							// is null or empty.
							if (ParkApplication.inOutlist != null && ParkApplication.inOutlist.size() > 0) {
								ParkApplication.inOutlist.clear();
							} else {
								ParkApplication.inOutlist = new ArrayList<HashMap<String, String>>();
							}
							System.out.println("inoutData<<<" + inoutData);
							// A null or malformed response throws here; the catch leaves the list
							// empty, so the park centre becomes the destination below.
							JSONObject jb = new JSONObject(inoutData);
							JSONArray ja = jb.getJSONArray("result");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject obj = ja.getJSONObject(i);

								HashMap<String, String> map = new HashMap<String, String>();
								map.put("lat", obj.getString("COORD_LAT"));
								map.put("lon", obj.getString("COORD_LONG"));
								map.put("Type", obj.getString("Type"));
								map.put("DERICTION", obj.getString("DERICTION"));
								map.put("ID", obj.getString("ID"));
								ParkApplication.inOutlist.add(map);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println("inoutData2<<<" + ParkApplication.inOutlist.size());
						GeoPoint gtDest = null;
						float dis = 0;
						float tempDis = 0;

						// Picks the entrance nearest to ParkApplication.myLocation among those
						// whose Type is not "1": distances 300, 120, 200 keep 300, then 120, and
						// 120 stays. With no known location tempDis stays 0, so every qualifying
						// entrance replaces gtDest and the last one wins.
						for (HashMap<String, String> hashMap : ParkApplication.inOutlist) {
							GeoPoint point = new GeoPoint((int) (Double.parseDouble(hashMap.get("lat")) * 1e6), (int) (Double.parseDouble(hashMap
									.get("lon")) * 1e6));

							// Type为"1"的点不参与计算
							if (!hashMap.get("Type").equals("1")) {
								// 求得点距离(myLocation为我的位置)
								if (ParkApplication.myLocation != null) {
									tempDis = ParkApplication.mapController.calculateDistance(point, ParkApplication.myLocation);
								}

								if (dis == 0) {
									dis = tempDis;
									gtDest = point;
								} else if (dis > 0 && tempDis < dis) {
									dis = tempDis;
									gtDest = point;
								}
							}
						}

						// 出入口为空时，用停车场中心点
						isDestNull = gtDest == null;
						// With no entrance chosen, parkPoint is used as stored by parseParkJson,
						// which already ran it through MapUtil, so it goes in unconverted; a
						// chosen entrance's raw coordinates go through MapUtil.gLat2bLat and
						// gLon2bLon instead.
						if (isDestNull) {
							gtDest = parkPoint;
							System.out.println("park_lat<<<" + park_lat + "<<" + park_lon);

						}
						Constants.daonaliqu_flag = true;

						double tempLat = gtDest.getLatitudeE6() / (1e6);
						double tempLon = gtDest.getLongitudeE6() / (1e6);

						if (isDestNull) {
							end_lat = tempLat;
							end_lon = tempLon;
						} else {
							end_lat = MapUtil.gLat2bLat(tempLat, tempLon);
							end_lon = MapUtil.gLon2bLon(tempLat, tempLon);
						}

						boolean isInitSuccess = BaiduNaviManager.getInstance().checkEngineStatus(AppSettings.applicationContext);
						Log.e("SearchMap", "isInitSuccess--->" + isInitSuccess);
						handler.sendEmptyMessage(1);

					}

				}).start();
			}
		});

		if (detailsText == null) {
			detailsText = (TextView) findViewById(R.id.detailsText3);
		}
		// Without a network it only shows a toast; otherwise it shows the loading dialog and
		// starts ParkInfoActivity with parkItem and the AMap position in E6 units.
		detailsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.park_info_flag = 1;

				if (!Utils.isNetworkConnected()) {
					Toast.makeText(context, "无网络", Toast.LENGTH_LONG).show();

				} else {
					parkinfodialog.show();

					new Thread(new Runnable() {

						@Override
						public void run() {
							Intent i = new Intent();
							i.setClass(SearchMapActivity.this, ParkInfoActivity.class);
							Bundle b = new Bundle();
							b.putParcelable("p_point", parkItem);
							b.putInt("my_location_lat", (int) (AppSettings.aMapLat * 1e6));
							b.putInt("my_location_lon", (int) (AppSettings.aMapLon * 1e6));
							i.putExtras(b);
							startActivity(i);
							// 收起窗口
							if (parkinfodialog.isShowing()) {
								parkinfodialog.dismiss();
							}
						}
					}).start();

				}
			}

		});
	}

	/**
	 * Returns null unchanged. Otherwise it rewrites the bounds of the same drawable so that its
	 * bottom centre sits on the map point: a 40×60 icon gets bounds (-20, -60, 20, 0).
	 */
	private static Drawable boundCenterBottom(Drawable drawable) {
		if (drawable == null) {
			return drawable;
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Rect r = drawable.getBounds();
		int w = r.width();
		int h = r.height();
		// 水平方向以标记点为中心
		int xDex = -w / 2;
		// 图标底部对齐标记点
		int yUp = -h;
		int yTop = 0;
		// left 图标左边界位置（基于标记中心）
		// top 图标上边界位置（基于标记底部）
		// right 图标右边界位置（基于标记中心）
		// bottom 图标下边界位置（基于标记底部）
		drawable.setBounds(xDex, yUp, w / 2, yTop);
		return drawable;
	}

	/**
	 * 初始化进度条
	 */
	private void initProgress() {
		// Shared through AppSettings.progressBar; onResume dismisses it on every return, so it has
		// to exist before onResume first runs, which initView guarantees from onCreate.
		AppSettings.progressBar = new ProgressDialog(this);
		AppSettings.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		AppSettings.progressBar.setMessage("请稍候");
		AppSettings.progressBar.setProgress(0);
		AppSettings.progressBar.setMax(100);
	}

	/**
	 * 启动罗盘
	 */
	private void setSensorEnable() {
		// 注册方向变化监听器
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The listener is kept in orientationListener so onDestroy can unregister it.
		sm.registerListener(orientationListener = new SensorEventListener() {

			int mIncrement;

			@Override
			public void onSensorChanged(SensorEvent event) {

				// Only every tenth orientation event is used, which limits map refreshes; its X
				// value becomes locData.direction and the location overlay is redrawn.
				if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
					mIncrement += 1;
					if (mIncrement == 10) {

						float x = event.values[SensorManager.DATA_X];
						ParkApplication.locData.direction = x;
						myLocationOverlay.setData(ParkApplication.locData);
						mMapView.refresh();
						mIncrement = 0;
					}

				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		}, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);

	}

	/**
	 * 显示内容
	 * 
	 * @param info
	 */
	public void showToast(String info) {
		// Used by mParkTaskListener to report a failed park or wash search.
		Toast.makeText(SearchMapActivity.this, info, 3000).show();

	}

	/**
	 * Runs on the main thread after a navigation worker has written end_name, end_lat and end_lon;
	 * any message triggers it. Baidu navigation is launched only when its engine reports ready and
	 * AppSettings.isUseBaiduNavi is on; otherwise RoutePlanActivity gets the user's position and
	 * the destination.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
			boolean isInitSuccess = BaiduNaviManager.getInstance().checkEngineStatus(AppSettings.applicationContext);
			if (isInitSuccess&&AppSettings.isUseBaiduNavi) {
				 Log.e("SearchMap", "AppSettings.bMapLat--->"+AppSettings.bMapLat +",AppSettings.bMapLon--->"+AppSettings.bMapLon+"Mapend_name-->"+end_name  + "Mapend_lat--->"+ end_lat +"Mapend_lon--->"+end_lon);
				BaiduNaviUtil.launchNavigator(SearchMapActivity.this,end_lat, end_lon, end_name);

			} else {
				Intent intent = new Intent(SearchMapActivity.this, RoutePlanActivity.class);
				// 我的位置名字
				intent.putExtra("startName", "我的位置");
				// 我的位置经纬度
				intent.putExtra("startPointLat", AppSettings.bMapLat);
				intent.putExtra("startPointLon", AppSettings.bMapLon);
				// 目的地名字
				intent.putExtra("endName", end_name);
				// 目的地经纬度
				intent.putExtra("endPointLat", end_lat);
				intent.putExtra("endPointLon", end_lon);
				startActivity(intent);
			}

		}
	};

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}

			// 未设坐标类型，定位结果是高德坐标（gcj02）；百度地图上的我的位置用百度坐标
			ParkApplication.setMyPosition(location.getLatitude(), location.getLongitude());
			// The overlay position is read back from AppSettings.bMapLat/bMapLon after
			// setMyPosition rather than taken from location directly.
			ParkApplication.locData.latitude = AppSettings.bMapLat;
			ParkApplication.locData.longitude = AppSettings.bMapLon;
			// The city name decides in doParkSearch between the park backend and AMap search;
			// while it is null, which is the case before the first fix, searches go to AMap.
			ParkApplication.cityShi = location.getCity();

			// Refreshes only on the first fix or after requestLocClick; isFirstLoc is cleared
			// after any fix.
			if (isRequest || isFirstLoc) {

				mMapView.refresh();
				Log.d("LocationOverlay", "receive location, animate to it");

				System.out.println("animateTo<<<<");
				isRequest = false;
			}
			isFirstLoc = false;

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 我的位置图层
	 */
	public class locationOverlay extends com.baidu.mapapi.map.MyLocationOverlay {
		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		/**
		 * Returning true marks taps on the location marker as handled.
		 */
		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}

	/**
	 * Clearing isMapVisible makes both search listeners drop late results instead of touching the
	 * paused screen.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();

		AppSettings.isMapVisible = false;

		JPushInterface.onPause(this);
	}

	/**
	 * On every return the shared progress dialog is dismissed and the map re-centres on
	 * Constants.SearchPark_LAT/LON at zoom 17, which replaces the city centre set in initView; the
	 * divide-and-multiply leaves those E6 values as they are.
	 */
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

		// 极光推送
		JPushInterface.onResume(this);
		AppSettings.isMapVisible = true;
		AppSettings.progressBar.dismiss();
		
		//切回去，恢复现场
		com.baidu.platform.comapi.basestruct.GeoPoint point = new com.baidu.platform.comapi.basestruct.GeoPoint((int) ((Constants.SearchPark_LAT / (1e7)) * 1e7),
				(int) ((Constants.SearchPark_LON / (1e8)) * 1e8));
		mMapController.animateTo(point);
		mMapController.setCenter(point);
		mMapView.getController().setZoom(17.0f);
	}

	/**
	 * 加载自定义的停车场图标,根据周围区域加载
	 */
	private void loadParks() {
		// getRangePointString gives null before the map has a size, which is why the first call
		// waits for layout.
		doParkSearch(getRangePointString());
	}

	/**
	 * Normal-size marker for a park state, ignoring case: P1001 and P1002 green, P1003 yellow,
	 * P1005 white, and P1004, P1006 or anything else red; bounds are set to the intrinsic size
	 * from the origin.
	 */
	public Drawable getParkDrawable(String state) {
		Drawable drawable = null;
		if (state.equalsIgnoreCase("P1001.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_green);
		} else if (state.equalsIgnoreCase("P1002.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_green);
		} else if (state.equalsIgnoreCase("P1003.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_yellow);
		} else if (state.equalsIgnoreCase("P1004.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_red);
		} else if (state.equalsIgnoreCase("P1005.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_white);
		} else if (state.equalsIgnoreCase("P1006.jpg")) {
			drawable = getResources().getDrawable(R.drawable.park_red);
		} else {
			drawable = getResources().getDrawable(R.drawable.park_red);
		}

		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	public Drawable getWashDrawable() {
		// One icon for every car wash, with bounds set to its intrinsic size.
		Drawable drawable = getResources().getDrawable(R.drawable.xiche_icon1);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	/**
	 * 按地图可见区域检索高德停车场POI
	 */
	private class LoadAmapParksTask extends AsyncTask<String, String, String[]> {

		ParkIconResult parkResult = null;

		/**
		 * Searches AMap for the query inside the visible rectangle: the bottom-left pixel (0,
		 * height) and the top-right pixel (width, 0) become the corners after
		 * MapUtil.bGeoPoint2gGeoPoint. Returns null early when the map has no size or a corner
		 * cannot be projected or converted.
		 */
		@Override
		protected String[] doInBackground(String... params) {

			String query = "停车场";
			System.out.println("<<<start");

			PoiSearch poiSearch = new PoiSearch(SearchMapActivity.this, new PoiSearch.Query(query, "", ""));

			com.baidu.platform.comapi.map.Projection projection = mMapView.getProjection();

			if (!(mMapView.getHeight() > 0 && mMapView.getWidth() > 0)) {
				return null;
			}

			com.baidu.platform.comapi.basestruct.GeoPoint tempPoint1 = projection.fromPixels(0, mMapView.getHeight());
			com.baidu.platform.comapi.basestruct.GeoPoint tempPoint2 = projection.fromPixels(mMapView.getWidth(), 0);
			if (tempPoint1 == null || tempPoint2 == null) {
				return null;
			}
			com.baidu.platform.comapi.basestruct.GeoPoint geoPoint1 = MapUtil.bGeoPoint2gGeoPoint(tempPoint1);
			com.baidu.platform.comapi.basestruct.GeoPoint geoPoint2 = MapUtil.bGeoPoint2gGeoPoint(tempPoint2);
			if (geoPoint1 == null || geoPoint2 == null) {
				return null;
			}
			GeoPoint geo1 = new GeoPoint(geoPoint1.getLatitudeE6(), geoPoint1.getLongitudeE6());
			GeoPoint geo2 = new GeoPoint(geoPoint2.getLatitudeE6(), geoPoint2.getLongitudeE6());
			// 按矩形区域查询
			PoiSearch.SearchBound bound = new PoiSearch.SearchBound(geo1, geo2);
			poiSearch.setBound(bound);
			// Twenty results per page; the page loop runs from 1 to getPageCount() inclusive
			// because pages are numbered from 1.
			poiSearch.setPoiNumber(20);

			// amapParks is refilled from scratch on each run, keeping only titles that contain the
			// query word.
			if (amapParks != null) {
				amapParks.clear();
			} else {
				amapParks = new ArrayList<PoiItem>();
			}

			try {
				// poiSearch.searchPOI() 获取分页结果
				// PoiPagedResult.getPage(page) 获取某页结果,page从1开始数起
				PoiPagedResult poiPagedResult = poiSearch.searchPOI();
				int pagesNum = poiPagedResult.getPageCount();

				System.out.println("poiPagedResult.getPageCount()<<<" + poiPagedResult.getPageCount());
				for (int i = 1; i < pagesNum + 1; i++) {

					List<PoiItem> list = poiPagedResult.getPage(i);
					System.out.println("i<<<" + i);
					int j = 0;
					for (PoiItem poiItem : list) {
						j++;
						if (poiItem.getTitle().contains("停车场")) {
							amapParks.add(poiItem);
						} else {
							System.out.println(poiItem.getTitle() + "<<<<不包含停车场三字");
						}
						System.out.println(((i - 1) * 20 + j) + "<<<poiItem.getTitle()<" + poiItem.getTitle() + "<<<poiItem.getPoint()<"
								+ poiItem.getPoint());
					}
				}
			} catch (AMapException e) {
				// On an AMap error the pages already read stay in amapParks.
				e.printStackTrace();
			}
			// Always returns null; onPostExecute only hides the spinner.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Skips UI work when the map screen is no longer visible.
			if (!AppSettings.isMapVisible)
				return;
			search_ProgressBar.setVisibility(View.INVISIBLE);

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			search_ProgressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Asks for a fresh fix and flags it as requested so onReceiveLocation refreshes the map, then
	 * animates at once to the last known locData position without waiting for the new fix.
	 */
	public void requestLocClick() {
		isRequest = true;
		ParkApplication.mLocation.requestLocation();
		mMapController.animateTo(new com.baidu.platform.comapi.basestruct.GeoPoint((int) (ParkApplication.locData.latitude * 1e6),
				(int) (ParkApplication.locData.longitude * 1e6)));
	}

	/**
	 * 修改位置图标
	 */
	public void modifyLocationOverlayIcon(Drawable marker) {
		// 当传入marker为null时，使用默认图标绘制
		myLocationOverlay.setMarker(marker);
		// 修改图层，需要刷新MapView生效
		mMapView.refresh();
	}

	/**
	 * Map state is saved with the activity bundle and restored from it in onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Searches only at zoom levels above 14, so nothing loads when zoomed out. In Beijing,
	 * Shanghai or Hangzhou, judged by ParkApplication.cityShi, it queries the park backend with
	 * url; elsewhere it cancels any unfinished AMap search and starts a new one, which does not
	 * use url.
	 */
	public void doParkSearch(String url) {
		Log.e("SearchMap", "修改的标记switchcheflag----》" + Constants.switchcheflag);
		if (!Util.isNetworkConnected(this)) {
			Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();

		} else {
			
			Log.e("SearchMap", "ParkApplication.cityShi--->"+ParkApplication.cityShi + ",mMapView.getZoomLevel()-->"+mMapView.getZoomLevel());
			Log.e("SearchMap", "url--->" + url);

			if (mMapView.getZoomLevel() > 14.0f) {
				if (ParkApplication.cityShi != null && (ParkApplication.cityShi.equals("北京市")
						|| ParkApplication.cityShi.equals("上海市") ||ParkApplication.cityShi.equals("杭州市"))) {
					Log.e("SearchMap", "TaskParams is called");
					TaskParams params = new TaskParams();
					params.put("url", url);

					// A running backend search wins: the newer bounding box is dropped, and the
					// next map move or animation searches again.
					if (parkSearchTask != null && parkSearchTask.getStatus() == AsyncTask.Status.RUNNING) {
						Log.e("SearchMap", "parkSearchTask--->"+parkSearchTask+",------>>>>"+(parkSearchTask.getStatus() == AsyncTask.Status.RUNNING));
						Log.e("SearchMap", "return------");
					} else {
						Log.e("SearchMap", "new ParkSearchTask() is called");
						parkSearchTask = new ParkSearchTask();
						parkSearchTask.setListener(mParkTaskListener);
						parkSearchTask.execute(params);
					}
				
				} else {
					if (loadAmapParksTask != null && loadAmapParksTask.getStatus() != AsyncTask.Status.FINISHED) {
						loadAmapParksTask.cancel(true);
					}
					loadAmapParksTask = new LoadAmapParksTask();
					loadAmapParksTask.execute("");
				}
			}
		}

	}

	public void getendPoint(com.baidu.platform.comapi.basestruct.GeoPoint g) {

	}

	/************************************** Task异步任务 ****************************************/

	/**
	 * 停车场查询异步任务 用于根据location的Range来查询停车场
	 */
	private class ParkSearchTask extends GenericTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			search_ProgressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Runs the search for the current mode and stores it in parkResult or washResult for
		 * mParkTaskListener; an HttpException yields FAILED. The mode is read when the task runs,
		 * so it decides which field is filled.
		 */
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			String url = (String) params[0].get("url");

			ParkSearchBaidu search = new ParkSearchBaidu(SearchMapActivity.this, mMapView);

			try {
				if (Constants.switchcheflag) {

					if (!isCancelled()) {
						Log.i("fg", "007");
					}
					parkResult = search.searchPark(url);

				} else {
					if (!isCancelled()) {
						Log.i("fg", "007");
					}
					washResult = search.searchWashPark(url);
				}

			} catch (HttpException e) {
				return TaskResult.FAILED;
			}

			return TaskResult.OK;
		}

	}

	/**
	 * 获取单个停车场详细信息的异步任务
	 */
	class do_getParkItemdata extends GenericTask {
		/**
		 * Downloads the detail for the URL in params and stores the parsed JSON in the outer
		 * result field. Only status 200 counts. The body is cut at its first "{" and CRLF becomes
		 * LF, so xx{"List":...} parses from the brace; a body without a brace, bad JSON or any
		 * other exception yields FAILED.
		 */
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			String url = (String) params[0].get("url");
			httpClient = new CustomHttpClient();
			try {
				HttpResponse response = httpClient.get(url);
				if (response.getStatusLine().getStatusCode() == 200) {
					String result_string;
					try {
						result_string = EntityUtils.toString(response.getEntity());
					} catch (ParseException e) {
						throw new HttpException("ParseException" + e);
					} catch (IOException e) {
						throw new HttpException("IOException" + e);
					}
					String string = result_string.substring(result_string.indexOf("{")).replace("\r\n", "\n");
					SearchMapActivity.this.result = new JSONObject(string);
					Log.i("信息1", string + "string");
				} else {
					return TaskResult.FAILED;
				}
			} catch (Exception e) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}

	/**
	 * Handles detail results on the main thread by parsing them into parkItem. In recommended mode
	 * (AppSettings.ParkTuiJian true) parseParkJson itself posts to Overlayhandler1. Otherwise,
	 * after a clean parse, Overlayhandler fills the tap window; Overlayhandler is used only while
	 * ParkTuiJian is false.
	 */
	private TaskListener mParkItemTaskListener = new TaskAdapter() {

		private boolean parkItemParsed;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult results) {
			if (results == TaskResult.OK) {
				Log.e("SearchMap", "result--->" + SearchMapActivity.this.result);
				parseParkJson(SearchMapActivity.this.result);
				if (!AppSettings.ParkTuiJian && parkItemParsed) {
					Overlayhandler.sendEmptyMessage(0);
				}
			}
		}

		// A missing key or bad number aborts the parse and leaves parkItemParsed false, so no
		// window opens for a half-filled park, although parkItem may already have been replaced.
		private void parseParkJson(JSONObject result) {
			parkItemParsed = false;
			try {
				Log.e("SearchMap", "parseParkJson--->获取信息成功");
				JSONObject parkitemObj = result.getJSONObject("List");
				String id = parkitemObj.getString("ID");
				String title = parkitemObj.getString("TITLE");
				String address = parkitemObj.getString("ADDR");
				// A null X or Y becomes 0 before conversion.
				double tempLat = Double.parseDouble(parkitemObj.isNull("Y") ? "0" : parkitemObj.getString("Y"));
				double tempLon = Double.parseDouble(parkitemObj.isNull("X") ? "0" : parkitemObj.getString("X"));
				// 转换为百度坐标
				double lat = MapUtil.gLat2bLat(tempLat, tempLon);
				double lon = MapUtil.gLon2bLon(tempLat, tempLon);
				// Stored as E6 integers: 39.915 becomes 39915000.
				GeoPoint point = new GeoPoint((int) (1e6 * lat), (int) (1e6 * lon));
				parkItem = new ParkItem(id, point, title, address);
				parkItem.setpCount(Integer.parseInt(parkitemObj.getString("PCOUNT")));
				parkItem.settCount(Integer.parseInt(parkitemObj.getString("TCOUNT")));
				parkItem.settType(parkitemObj.getString("TTYPE"));
				parkItem.setImgUrl(parkitemObj.getString("IMG"));
				// DPrice is parsed only when it is not the literal text "null"; otherwise dPrice
				// is left unset.
				if (parkitemObj.getString("DPrice") != null && !parkitemObj.getString("DPrice").equals("null")) {
					parkItem.setdPrice(Double.parseDouble(parkitemObj.getString("DPrice")));
				}
				parkItem.setdPriceDay(parkitemObj.getString("DPriceDay"));
				parkItem.setdPriceNight(parkitemObj.getString("DPriceNight"));
				parkItem.setdOpenTime(parkitemObj.getString("DOPENTIME"));
				parkItem.setdCloseTime(parkitemObj.getString("DCLOSETIME"));
				// The state flag is always 1 here, so the info window's unknown count depends only
				// on the state string.
				int state_flag = 1;
				// The marker uses the normal state icon, re-anchored at its bottom centre.
				parkItem.setMarker(boundCenterBottom(getParkDrawable(parkitemObj.getString("state"))));
				parkItem.setState_falg(state_flag);
				parkItem.setState(parkitemObj.getString("state"));
				parkItemParsed = true;
				// 从推荐列表进入时直接打开详情页
				if (AppSettings.ParkTuiJian) {
					Overlayhandler1.sendEmptyMessage(0);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Filled by LoadAmapParksTask on its worker thread.
	 */
	ArrayList<PoiItem> amapParks = new ArrayList<PoiItem>();

	private TaskListener mParkTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "parkTask";
		}

		// Draws search results while the map is visible. An item counts as new when its point
		// equals no point already in AppSettings.mapParks or AppSettings.mapWash; each new item is
		// appended there and to myOverlay in the same step, keeping marker indexes equal to list
		// indexes. Panning back over an area adds nothing.
		@Override
		public void onPostExecute(GenericTask task, TaskResult results) {
			if (!AppSettings.isMapVisible)
				return;
			search_ProgressBar.setVisibility(View.INVISIBLE);

			if (results == TaskResult.OK) {
				if (Constants.switchcheflag) {
					// A null or empty result draws nothing and leaves
					// ParkApplication.isParksLoadedOnce unchanged.
					if (parkResult != null && parkResult.getCount() > 0) {
						// 添加标记
						ArrayList<ParkItemIcon> parkItems = parkResult.getParkList();

						for (Iterator<ParkItemIcon> iterator = parkItems.iterator(); iterator.hasNext();) {
							ParkItemIcon parkItem = iterator.next();
							if (parkItem.getPoint() != null) {
								boolean isIn = false;

								for (ParkItemIcon tempItem : AppSettings.mapParks) {
									if (tempItem.getPoint().equals(parkItem.getPoint())) {
										isIn = true;
									}
								}
								Log.e("SearchMap", "isIn----->" + isIn);
								if (!isIn) {
									AppSettings.mapParks.add(parkItem);
									com.baidu.platform.comapi.basestruct.GeoPoint p1 = new com.baidu.platform.comapi.basestruct.GeoPoint(
											parkItem.getPoint().getLatitudeE6(), parkItem.getPoint().getLongitudeE6());
									// 构造显示的overlay
									OverlayItem item1 = new OverlayItem(p1, parkItem.getTitle(), "");
									// 判断颜色
									System.out.println("parkItem.getColor()<<<" + parkItem.getState());
									Log.e("SearchMap", "加载的标记switchcheflag----》" + Constants.switchcheflag);

									// Marker colour follows the park state through
									// getParkDrawable.
									item1.setMarker(getParkDrawable(parkItem.getState()));
									if (myOverlay != null) {
										myOverlay.addItem(item1);
									}
								}

							}

							// The map is refreshed once for every item in the result, new or not.
							if (myOverlay != null) {
								System.out.println("mParkOlay>>>size<<<<" + myOverlay.getAllItem().size());
								System.out.println("AppSettings.mapParks>>>size<<<<" + AppSettings.mapParks.size());
								mMapView.refresh();
							}
						}
						ParkApplication.isParksLoadedOnce = true;
					}
				} else {
					// Wash results follow the same rules, using AppSettings.mapWash and one icon
					// for all washes.
					if (washResult != null && washResult.getCount() > 0) {
						// 添加标记
						ArrayList<WashItem> washItems = washResult.getWashItemList();

						for (Iterator<WashItem> iterator = washItems.iterator(); iterator.hasNext();) {
							WashItem washItem = iterator.next();
							if (washItem.getPoint() != null) {
								boolean isIn = false;

								for (WashItem tempItem : AppSettings.mapWash) {
									if (tempItem.getPoint().equals(washItem.getPoint())) {
										isIn = true;
									}
								}
								Log.e("SearchMap", "isIn----->" + isIn);
								if (!isIn) {
									AppSettings.mapWash.add(washItem);
									com.baidu.platform.comapi.basestruct.GeoPoint p1 = new com.baidu.platform.comapi.basestruct.GeoPoint(
											washItem.getPoint().getLatitudeE6(), washItem.getPoint().getLongitudeE6());
									// 构造显示的overlay
									OverlayItem item1 = new OverlayItem(p1, washItem.getTitle(), "");
									Log.e("SearchMap", "washItem.getAddress()----》" + washItem.getAddress());
									
									item1.setMarker(getWashDrawable());
									if (myOverlay != null) {
										myOverlay.addItem(item1);
									}
								}
							}
							if (myOverlay != null) {
								Log.e("SearchMap", "AppSettings.mapWash--->" + AppSettings.mapWash.size());
								mMapView.refresh();
							}
						}
						ParkApplication.isParksLoadedOnce = true;
					}
				}
			} else {
				// A failed search hides the spinner and asks the user to check the network.
				search_ProgressBar.setVisibility(View.INVISIBLE);
				showToast("获取失败，请检查网络连接！");
			}

		}

		// A cancelled search only hides the spinner.
		@Override
		public void onCancelled(GenericTask task) {
			super.onCancelled(task);
			search_ProgressBar.setVisibility(View.INVISIBLE);
		}

	};

	/**
	 * Builds the search URL for the visible map: the bottom-left and top-right screen corners are
	 * projected, passed through MapUtil.bGeoPoint2gGeoPoint and written in degrees as southwest
	 * and northeast longitude and latitude. Park mode and wash mode use different endpoints.
	 * Returns null while the map has no size or a corner cannot be converted.
	 */
	public String getRangePointString() {
		// 停车场左下角右上角
		String s = null;

		com.baidu.platform.comapi.map.Projection projection = mMapView.getProjection();

		if (!(mMapView.getHeight() > 0 && mMapView.getWidth() > 0)) {
			return null;
		}

		com.baidu.platform.comapi.basestruct.GeoPoint tempPoint1 = projection.fromPixels(0, mMapView.getHeight());
		com.baidu.platform.comapi.basestruct.GeoPoint tempPoint2 = projection.fromPixels(mMapView.getWidth(), 0);
		if (tempPoint1 == null || tempPoint2 == null) {
			return null;
		}
		com.baidu.platform.comapi.basestruct.GeoPoint geoPoint1 = MapUtil.bGeoPoint2gGeoPoint(tempPoint1);
		com.baidu.platform.comapi.basestruct.GeoPoint geoPoint2 = MapUtil.bGeoPoint2gGeoPoint(tempPoint2);
		if (geoPoint1 == null || geoPoint2 == null) {
			return null;
		}

		// E6 integers are divided by 1e6, so a longitudeE6 of 116300000 is written as 116.3.
		s = Constants.switchcheflag ? "http://www.park-service.example/upload/home/androidapp/"
				+ "parklist.php?action=MapMove&southWestlngX=" + geoPoint1.getLongitudeE6()
				/ (1e6) + "&southWestlatY=" + geoPoint1.getLatitudeE6() / (1e6) + "&northEastlngX="
				+ geoPoint2.getLongitudeE6() / (1e6) + "&northEastlatY=" + geoPoint2.getLatitudeE6()
				/ (1e6) : "http://www.park-service.example/upload/home/interface/onsale/xichelist.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&southWestlngX="
				+ geoPoint1.getLongitudeE6() / (1e6) + "&southWestlatY="
				+ geoPoint1.getLatitudeE6() / (1e6) + "&northEastlngX="
				+ geoPoint2.getLongitudeE6() / (1e6) + "&northEastlatY=" + geoPoint2.getLatitudeE6()
				/ (1e6);
		return s;
	}

	/**
	 * Removes every marker from myOverlay and from the entrance overlay and hides the popup;
	 * AppSettings.mapParks is left as is, so marker and list indexes line up again only once both
	 * are empty.
	 */
	public void clearOverlay() {
		if (myOverlay != null) {
			myOverlay.removeAll();
			LinearLayout linear = myOverlay.getPopupLinear();
			if (linear != null) {
				linear.setVisibility(View.GONE);
			}
		}
		if (AppSettings.inoutOverlay != null) {
			AppSettings.inoutOverlay.removeAll();
		}
		mMapView.refresh();
	}

	/**
	 * Back finishes the activity and still passes the key on to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Measures the view with no size limits, lays it out at that size and wraps its drawing cache
	 * in a BitmapDrawable, so the view needs no parent.
	 */
	public Drawable convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), bitmap);
		return bmpDrawable;
	}

	/**
	 * 在字符串后补齐空格，使总宽度为n
	 */
	public String addBlank(int n, String str, int strLength) {
		// a is the first strLength characters and b the rest; callers pass the full length, so b
		// is empty and a format such as "%s%8s" appends eight spaces: "ABCDE" becomes "ABCDE"
		// followed by 8 spaces.
		String a = str.substring(0, strLength);
		String b = str.substring(strLength);
		String title = String.format("%s%" + n + "s", a, b);
		return title;
	}

	/**
	 * Supplies the recommended-park pages: page p shows AppSettings.parkItemlist entries 2p (rl5,
	 * left) and 2p+1 (rl6, right). The views come ready-made from parkViewList, and each
	 * instantiateItem rebinds their texts and click handlers.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private List<View> parkViewList;
		private RelativeLayout rl5first;
		private Button comehear5first;
		private Button comehear6first;
		private RelativeLayout rl6first;
		/**
		 * Ensures page 0's first highlight and its own row handlers are set up only once.
		 */
		private boolean first = true;
		private double park_lat5, park_lon5, park_lat6, park_lon6;
		private RelativeLayout rl5, rl6;
		private Button comehear5;
		private Button comehear6;
		private int listposition;
		private TextView nameText5;
		private TextView nameText6;
		private TextView parkdetails5;
		private TextView parkdetails6;
		private TextView parkKongCheWei5;
		private TextView parkKongCheWei6;
		private TextView parkPrice5;
		private TextView parkPrice6;
		private TextView detailsText5;
		private TextView detailsText6;
		private ImageView comehearImgView5;
		private ImageView comehearImgView6;

		public MyPagerAdapter(List<View> parkViewList) {
			this.parkViewList = parkViewList;
		}

		/**
		 * Pages are added to and removed from the container as-is; the same view objects are
		 * reused when a page is built again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return parkViewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			view.addView(parkViewList.get(position));

			// Maps the page index to the index of its left park, twice the page index: page 3 uses
			// entries 6 and 7.
			switch (position) {
			case 0:
				listposition = 0;
				break;

			case 1:
				listposition = 2;
				break;

			case 2:
				listposition = 4;
				break;

			case 3:
				listposition = 6;
				break;
			case 4:
				listposition = 8;
				break;

			default:
				break;

			}
			{
				final int itemposition = listposition;
				// The right-hand entry at listposition + 1 exists because onCreate never makes a
				// page for a trailing odd entry.
				final String title6 = AppSettings.parkItemlist.get(listposition + 1).getTitle();
				int tcount6 = AppSettings.parkItemlist.get(listposition + 1).gettCount();
				park_lat6 = AppSettings.parkItemlist.get(listposition + 1).getPoint().getLatitudeE6();
				park_lon6 = AppSettings.parkItemlist.get(listposition + 1).getPoint().getLongitudeE6();

				final String id5 = AppSettings.parkItemlist.get(listposition).getId();

				final String title5 = AppSettings.parkItemlist.get(listposition).getTitle();
				final int tcount5 = AppSettings.parkItemlist.get(listposition).gettCount();
				park_lat5 = AppSettings.parkItemlist.get(listposition).getPoint().getLatitudeE6();
				park_lon5 = AppSettings.parkItemlist.get(listposition).getPoint().getLongitudeE6();
				comehear5 = (Button) parkViewList.get(position).findViewById(R.id.comehear5);
				// Route to the left park: the worker thread loads its entrances into
				// ParkApplication.inOutlist, uses the park's own point as the destination with
				// isDestNull set, then sends message 1 to handler.
				comehear5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SearchMapActivity.this, RoutePlanActivity.class);
						Log.e("SearchMap", "1");
						intent.putExtra("startName", "我的位置");
						Log.e("SearchMap", "2");
						intent.putExtra("startPointLat", AppSettings.bMapLat);
						Log.e("SearchMap", "3");

						intent.putExtra("startPointLon", AppSettings.bMapLon);

						intent.putExtra("endName", title5);
						intent.putExtra("endPointLat", park_lat5);
						intent.putExtra("endPointLon", park_lon5);
						Log.e("SearchMap", "4");
						end_name = title5;
						Log.e("SearchMap", "5");
						end_lat = park_lat5;
						end_lon = park_lon5;

						new Thread(new Runnable() {
							@Override
							public void run() {

								String id = id5;
								try {
									String inoutData = getrukou(id);
									Log.e("SearchMap", "7");
									if (ParkApplication.inOutlist != null && ParkApplication.inOutlist.size() > 0) {
										ParkApplication.inOutlist.clear();
									} else {
										ParkApplication.inOutlist = new ArrayList<HashMap<String, String>>();
									}
									Log.e("SearchMap", "8");
									JSONObject jb = new JSONObject(inoutData);
									JSONArray ja = jb.getJSONArray("result");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject obj = ja.getJSONObject(i);

										HashMap<String, String> map = new HashMap<String, String>();
										map.put("lat", obj.getString("COORD_LAT"));
										map.put("lon", obj.getString("COORD_LONG"));
										map.put("Type", obj.getString("Type"));
										map.put("DERICTION", obj.getString("DERICTION"));
										map.put("ID", obj.getString("ID"));
										ParkApplication.inOutlist.add(map);
									}
									Log.e("SearchMap", "8");

								} catch (Exception e) {
									e.printStackTrace();
								}

								GeoPoint gtDest = null;

								// 用停车场中心点作为目的地
								if (gtDest == null) {
									isDestNull = true;
									gtDest = AppSettings.parkItemlist.get(itemposition).getPoint();
								}

								Constants.daonaliqu_flag = true;

								double tempLat = gtDest.getLatitudeE6() / (1e6);
								double tempLon = gtDest.getLongitudeE6() / (1e6);

								if (isDestNull) {
									end_lat = tempLat;
									end_lon = tempLon;
								} else {
									end_lat = MapUtil.gLat2bLat(tempLat, tempLon);
									end_lon = MapUtil.gLon2bLon(tempLat, tempLon);
								}

								boolean isInitSuccess = BaiduNaviManager.getInstance().checkEngineStatus(AppSettings.applicationContext);
								Log.e("SearchMap", "isInitSuccess--->" + isInitSuccess);
								handler.sendEmptyMessage(1);

							}

						}).start();
					}
				});

				comehear6 = (Button) parkViewList.get(position).findViewById(R.id.comehear6);
				// Same flow for the right-hand park, with its id and point read at run time from
				// entry itemposition + 1.
				comehear6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SearchMapActivity.this, RoutePlanActivity.class);
						intent.putExtra("startName", "我的位置");
						intent.putExtra("startPointLat", AppSettings.bMapLat);
						intent.putExtra("startPointLon", AppSettings.bMapLon);

						intent.putExtra("endName", title6);
						intent.putExtra("endPointLat", park_lat6);
						intent.putExtra("endPointLon", park_lon6);

						end_name = title6;
						end_lat = park_lat6;
						end_lon = park_lon6;

						new Thread(new Runnable() {
							@Override
							public void run() {

								String id = AppSettings.parkItemlist.get(itemposition + 1).getId();
								try {
									String inoutData = getrukou(id);
									if (ParkApplication.inOutlist != null && ParkApplication.inOutlist.size() > 0) {
										ParkApplication.inOutlist.clear();
									} else {
										ParkApplication.inOutlist = new ArrayList<HashMap<String, String>>();
									}

									JSONObject jb = new JSONObject(inoutData);
									JSONArray ja = jb.getJSONArray("result");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject obj = ja.getJSONObject(i);

										HashMap<String, String> map = new HashMap<String, String>();
										map.put("lat", obj.getString("COORD_LAT"));
										map.put("lon", obj.getString("COORD_LONG"));
										map.put("Type", obj.getString("Type"));
										map.put("DERICTION", obj.getString("DERICTION"));
										map.put("ID", obj.getString("ID"));
										ParkApplication.inOutlist.add(map);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

								GeoPoint gtDest = null;

								// 用停车场中心点作为目的地
								if (gtDest == null) {
									isDestNull = true;
									gtDest = AppSettings.parkItemlist.get(itemposition + 1).getPoint();
								}

								Constants.daonaliqu_flag = true;

								double tempLat = gtDest.getLatitudeE6() / (1e6);
								double tempLon = gtDest.getLongitudeE6() / (1e6);

								if (isDestNull) {
									end_lat = tempLat;
									end_lon = tempLon;
								} else {
									end_lat = MapUtil.gLat2bLat(tempLat, tempLon);
									end_lon = MapUtil.gLon2bLon(tempLat, tempLon);
								}

								boolean isInitSuccess = BaiduNaviManager.getInstance().checkEngineStatus(AppSettings.applicationContext);
								Log.e("SearchMap", "isInitSuccess--->" + isInitSuccess);
								handler.sendEmptyMessage(1);

							}

						}).start();

					}
				});
				String waitTime5 = AppSettings.parkItemlist.get(listposition).getdPriceDay();
				final String id6 = AppSettings.parkItemlist.get(listposition + 1).getId();
				com.baidu.platform.comapi.basestruct.GeoPoint bgeopoint5 = new com.baidu.platform.comapi.basestruct.GeoPoint(
						(int) ((park_lat5 / (1e7)) * 1e7), (int) ((park_lon5 / (1e8)) * 1e8));
				com.baidu.platform.comapi.basestruct.GeoPoint bgeopoint6 = new com.baidu.platform.comapi.basestruct.GeoPoint(
						(int) ((park_lat6 / (1e7)) * 1e7), (int) ((park_lon6 / (1e8)) * 1e8));
				final com.baidu.platform.comapi.basestruct.GeoPoint geopiontb5 = MapUtil.gGeoPoint2bGeoPoint(bgeopoint5);
				final com.baidu.platform.comapi.basestruct.GeoPoint geopiontb6 = MapUtil.gGeoPoint2bGeoPoint(bgeopoint6);
				String waitTime6 = AppSettings.parkItemlist.get(listposition + 1).getdPriceDay();
				nameText6 = (TextView) parkViewList.get(position).findViewById(R.id.nameText6);
				nameText6.setText(title6.trim());
				nameText5 = (TextView) parkViewList.get(position).findViewById(R.id.nameText5);
				nameText5.setText(title5.trim());
				parkdetails5 = (TextView) parkViewList.get(position).findViewById(R.id.parkdetails5);
				// Sets AppSettings.ParkTuiJian before requesting, so a successful parse opens
				// ParkInfoActivity through Overlayhandler1 rather than the tap window.
				parkdetails5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.park_info_flag = 1;
						AppSettings.ParkTuiJian = true;
						getParkItem(id5);
					}
				});

				parkdetails6 = (TextView) parkViewList.get(position).findViewById(R.id.parkdetails6);

				parkdetails6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.park_info_flag = 1;
						AppSettings.ParkTuiJian = true;
						getParkItem(id6);
					}
				});
				parkKongCheWei5 = (TextView) parkViewList.get(position).findViewById(R.id.nullcarText5);
				parkKongCheWei6 = (TextView) parkViewList.get(position).findViewById(R.id.nullcarText6);
				parkPrice5 = (TextView) parkViewList.get(position).findViewById(R.id.priceText5);
				parkPrice6 = (TextView) parkViewList.get(position).findViewById(R.id.priceText6);

				// A free-space count of 0 shows as unknown.
				if (tcount5 == 0) {
					parkKongCheWei5.setText("未知");
				} else {
					parkKongCheWei5.setText(tcount5 + "");
				}

				if (tcount6 == 0) {
					parkKongCheWei6.setText("未知");
				} else {
					parkKongCheWei6.setText(tcount6 + "");
				}

				parkKongCheWei5.setTextColor(getColor2(AppSettings.parkItemlist.get(listposition).getState()));
				parkKongCheWei6.setTextColor(getColor2(AppSettings.parkItemlist.get(listposition + 1).getState()));

				// Price text over 15 characters is cut to 12 plus an ellipsis, 15 characters in
				// all.
				if (waitTime5.length() > 15) {
					waitTime5 = waitTime5.substring(0, 12) + "...";
				}
				if (waitTime6.length() > 15) {
					waitTime6 = waitTime6.substring(0, 12) + "...";
				}

				parkPrice5.setText("收费价格：" + waitTime5);
				parkPrice6.setText("收费价格：" + waitTime6);

				detailsText5 = (TextView) parkViewList.get(position).findViewById(R.id.detailsText5);
				detailsText6 = (TextView) parkViewList.get(position).findViewById(R.id.detailsText6);

				// Distances from getJl are rounded half-up to two places: 1.23456 shows as 1.23km.
				BigDecimal bd5 = new BigDecimal(AppSettings.parkItemlist.get(listposition).getJl());
				bd5 = bd5.setScale(2, BigDecimal.ROUND_HALF_UP);

				BigDecimal bd6 = new BigDecimal(AppSettings.parkItemlist.get(listposition + 1).getJl());
				bd6 = bd6.setScale(2, BigDecimal.ROUND_HALF_UP);

				detailsText5.setText(bd5.toString().trim() + "km");
				detailsText6.setText(bd6.toString().trim() + "km");

				comehearImgView5 = (ImageView) parkViewList.get(position).findViewById(R.id.comehearImgView5);
				comehearImgView6 = (ImageView) parkViewList.get(position).findViewById(R.id.comehearImgView6);

				rl6 = (RelativeLayout) parkViewList.get(position).findViewById(R.id.rl6);
				rl5 = (RelativeLayout) parkViewList.get(position).findViewById(R.id.rl5);

				// Pages other than 0 start with both rows plain and both navigation images hidden;
				// page 0 highlights its left row the first time it is built.
				if (position != 0) {

					comehearImgView5.setVisibility(View.INVISIBLE);
					comehearImgView6.setVisibility(View.INVISIBLE);
					rl5.setBackgroundResource(R.drawable.tuijianstyle2);
					rl6.setBackgroundResource(R.drawable.tuijianstyle2);

				} else {
					if (first) {
						rl5.setBackgroundResource(R.drawable.tuijianstyle);
						comehear5.setVisibility(View.VISIBLE);
						lastPosition = 0;

						first = false;

						rl5first = (RelativeLayout) parkViewList.get(0).findViewById(R.id.rl5);
						comehear5first = (Button) parkViewList.get(0).findViewById(R.id.comehear5);
						rl6first = (RelativeLayout) parkViewList.get(0).findViewById(R.id.rl6);
						comehear6first = (Button) parkViewList.get(0).findViewById(R.id.comehear6);

						// Page 0 gets its own row handlers here because the page-change listener
						// is attached only after page 0 is shown; they highlight entry 1 or entry
						// 0 on the map.
						rl6first.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								rl5first.setBackgroundResource(R.drawable.tuijianstyle2);
								comehear5first.setVisibility(View.INVISIBLE);
								rl6first.setBackgroundResource(R.drawable.tuijianstyle);
								comehear6first.setVisibility(View.VISIBLE);

								mMapView.getController().setZoom(18.0f);
								mMapController.animateTo(geopiontb6);

								lastPosition = position;

								if (overlay.size() != 0) {
									overlay.removeAll();
									mMapView.getOverlays().remove(overlay);
									if (myOverlay != null) {
										mMapView.refresh();
									}
								}

								for (int i = 0; i < myOverlay.size(); i++) {
									// parkItemlist entry 1 is page 0's right-hand park.
									if (AppSettings.parkItemlist.get(1).getId().equals(AppSettings.mapParks.get(i).getId())) {
										Log.e("SearchMap", "dddddddddwwww");
										myOverlay.getItem(i).setMarker(getParkDrawable2x(AppSettings.mapParks.get(i).getState()));
										myOverlay.updateItem(myOverlay.getItem(i));
									} else {
										myOverlay.getItem(i).setMarker(getParkDrawable(AppSettings.mapParks.get(i).getState()));
										myOverlay.updateItem(myOverlay.getItem(i));
									}

								}

							}

						});

						rl5first.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								rl5first.setBackgroundResource(R.drawable.tuijianstyle);
								comehear5first.setVisibility(View.VISIBLE);
								rl6first.setBackgroundResource(R.drawable.tuijianstyle2);
								comehear6first.setVisibility(View.INVISIBLE);

								mMapView.getController().setZoom(18.0f);
								mMapController.animateTo(geopiontb5);
								lastPosition = position;

								if (overlay.size() != 0) {
									overlay.removeAll();
									mMapView.getOverlays().remove(overlay);
									if (myOverlay != null) {
										mMapView.refresh();
									}
								}

								for (int i = 0; i < myOverlay.size(); i++) {
									if (AppSettings.parkItemlist.get(0).getId().equals(AppSettings.mapParks.get(i).getId())) {
										myOverlay.getItem(i).setMarker(getParkDrawable2x(AppSettings.mapParks.get(i).getState()));
										myOverlay.updateItem(myOverlay.getItem(i));
									} else {
										myOverlay.getItem(i).setMarker(getParkDrawable(AppSettings.mapParks.get(i).getState()));
										myOverlay.updateItem(myOverlay.getItem(i));
									}
								}

							}

						});

					}
				}
				return parkViewList.get(position);
			}

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

	}

}
