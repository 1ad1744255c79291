/*
 * Shows a map of car parks around the user and lets them open a park's details or start driving
 * navigation to it. Location fixes from the location proxy feed the map's blue dot and the shared
 * position in ParkApplication. Camera moves call loadPark, which fetches a park list over HTTP; a
 * worker thread posts each result to handler, which adds at most one marker per park ID. Tapping a
 * marker fetches details through getParkItem and fills the map_window bubble, while results
 * returned by SearchActivity fill a paging strip whose pages move the camera and enlarge markers.
 * The saved join51P setting chooses which park list loads and which icon set getParkIcon and
 * getParkIcon2X return.
 */
package cn.com.vellera.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.define.CycleViewPager;
import cn.com.vellera.map.entity.MapParkItemEntity;
import cn.com.vellera.map.entity.MarkerInfoEntity;
import cn.com.vellera.map.entity.MarkerResultEntity;
import cn.com.vellera.map.entity.MarkerResultEntity.Result;
import cn.com.vellera.map.entity.ResultListEntity;
import cn.com.vellera.map.util.NavVoiceTTSController;
import cn.com.vellera.parkinfo.ParkInfoActivity;
import cn.com.vellera.util.ToolUtil;
import cn.com.vellera.util.Utils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMapScreenShotListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.utils.ToastUtil;
import com.obmelix.lib.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own location source, map location listener, platform location listener, click
 * listener, navigation listener and map click listener, so all of those callbacks land in this one
 * class.
 */
@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
public class MapActivity extends Activity implements LocationSource,
		AMapLocationListener, android.location.LocationListener, OnClickListener, AMapNaviListener, OnMapClickListener {
	/** 应用的 Context：ToolUtil 通过它读写地图设置，ParkApplication 启动时设置 */
	public static Context context;
	private Activity activity;
	private MapView mMapView;
	// Static so the static icon helpers and every anonymous listener reach the same map; initMap
	// sets it before any map listener is registered.
	public static AMap mAMap;
	private UiSettings mUiSettings;
	private RelativeLayout map_window;
	private CheckBox btn_switchthe;
	private ImageButton btn_zoom_up, btn_zoom_down, btn_myloaction,
			btn_lukuang1;
	private ProgressBar searchProgressBar;
	private CycleViewPager myViewpager;
	private TextView nameText, distanceText, parkPrice;
	private TextView detailsText;
	private ImageView comehearImgView, parkStateImgView;
	private TextView nullcarText;
	private ImageView backImgView;
	private LinearLayout common_title;
	private TextView titleText;
	private Button rightBtn;
	// 当前选中点的停车场信息
	private Map<String, Object> currentMarker = new HashMap<String, Object>();

	// 地图当前范围，停车场数据集合
	private Map<String, Result> markarResults = new HashMap<String, Result>();

	// 地图当前范围，停车场标签集合
	private Map<String, Marker> markars = new HashMap<String, Marker>();

	// Rebuilt on each initParkWindow call around the park shown in the bubble; the navigate image
	// posts message 1 to it.
	private Handler handle;

	// ID of the marker the search pager last enlarged, so the next page change can shrink it back;
	// null until a page's park already has a marker.
	private String lastId;
	// Shared across requests: loadPark empties it and then appends a whole address, in the
	// screenshot callback for the area request.
	private StringBuilder url = new StringBuilder();
	// Read by startIntnet's worker threads between results; once false they stop posting.
	// onDestroy sets it false.
	private boolean flag = true;
	private Context mContext;
	private Thread thread;
	private SearchResultAdapter mSearchResultAdapter;
	// Last location fix, used as the distance origin for the bubble; null until the first fix
	// arrives.
	private LatLng satrtLatLng;
	// 起点终点列表
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	// Both lists are cleared and refilled with a single point before every route request.
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

	// Latest fix from onLocationChanged; both stay 0 until the first fix, and the pager's navigate
	// button starts its route here.
	private double mLat;
	private double mLon;
	// Set once search results arrive; from then on map taps bring the result pager back.
	private boolean isSearch = false;
	private ArrayList<ResultListEntity> parklist;

	// Gate onCameraChangeFinish so that each mode loads at most once per arming; loadPark and
	// onCameraChange re-arm them.
	private boolean loadchargeflag = true;
	private boolean loadnormalflag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_main);
		ParkApplication.addActivity(this);
		activity = this;
		mContext = this;
		// Clears the app-wide flag that makes getParkItem open ParkInfoActivity instead of filling
		// the bubble.
		ParkApplication.isSearch = false;
		
		// initView must run first: initMap needs mMapView and initShpValue sets btn_lukuang1's
		// background.
		initView();
		initMap(savedInstanceState);
		initShpValue();
		// Registers this activity for navigation events, so a successful route calculation opens
		// NavVoiceActivity.
		AMapNavi.getInstance(this).setAMapNaviListener(this);
		
	}

	/**
	 * 初始化控件
	 * */
	private void initView() {
		mMapView = (MapView) findViewById(R.id.mapView);
		backImgView = (ImageView) findViewById(R.id.backImgView);
		backImgView.setOnClickListener(MapActivity.this);

		btn_zoom_up = (ImageButton) findViewById(R.id.btn_zoom_up);
		btn_zoom_up.setOnClickListener(this);
		btn_zoom_down = (ImageButton) findViewById(R.id.btn_zoom_down);
		btn_zoom_down.setOnClickListener(this);
		btn_myloaction = (ImageButton) findViewById(R.id.btn_myloaction_main);
		btn_myloaction.setOnClickListener(this);
		myViewpager = (CycleViewPager) findViewById(R.id.myviewpager);
		searchProgressBar = (ProgressBar) findViewById(R.id.progress_search);
		common_title = (LinearLayout) findViewById(R.id.common_title);
		common_title.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("找车位");
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("搜索");
		rightBtn.setOnClickListener(this);
		btn_lukuang1 = (ImageButton) findViewById(R.id.btn_lukuang1);
		btn_lukuang1.setOnClickListener(this);

		btn_switchthe = (CheckBox) findViewById(R.id.btn_switchthe);
		// Switching mode removes every marker and forgets the loaded parks so handler adds them
		// again with the new mode's icons; join51P is saved before loadPark because both the
		// loader and the icon lookups read it.
		btn_switchthe.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mAMap.clear();
				markarResults.clear();
				if (isChecked) {
					ToolUtil.setBoolean("join51P", true);
					loadPark(true);
					ToastUtil.show("显示全部停车场");
				} else {
					ToolUtil.setBoolean("join51P", false);
					loadPark(false);					
					ToastUtil.show("显示无忧加盟停车场");
				}
				// The bubble's marker was removed by the clear above, so the bubble is hidden too.
				map_window.setVisibility(View.GONE);
			}
		});

		map_window = (RelativeLayout) findViewById(R.id.map_window);
		map_window.setOnClickListener(this);
		// Returning true consumes touches that reach the bubble's own background, so they go no
		// further.
		map_window.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	public void initMap(Bundle savedInstanceState) {

		// The MapView must receive onCreate with the saved state before getMap is asked for the
		// map.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		mUiSettings = mAMap.getUiSettings();

		// With this activity as location source, the map calls activate to start updates and each
		// fix is passed back in onLocationChanged.
		mAMap.setLocationSource(this);// 设置定位监听
		mAMap.setMyLocationEnabled(true);
		// Starts at the app-wide zoom level; loadPark requests nothing below zoom 16.
		mAMap.moveCamera(CameraUpdateFactory.zoomTo(ParkApplication.mMapZoomLevel));
		mUiSettings.setZoomControlsEnabled(false);// 关闭“自带”的放大缩小按钮
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮
																// 是否显示，非必需设置。
		mAMap.setMyLocationEnabled(true);
		mAMap.setOnMapClickListener(this);

		/**
		 * 地图视野变化后加载停车场
		 */
		mAMap.setOnCameraChangeListener(new OnCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(CameraPosition arg0) {

				// With join51P set, each camera move re-arms loadnormalflag (see onCameraChange),
				// so every finished move reloads the visible area. In the other mode,
				// loadchargeflag is set back to true only when loadPark skips the joined parks below
				// zoom 16, so this path loads the list once. After that, only the checkbox reloads it.
				if (ToolUtil.getBoolean("join51P")) {
					if (loadnormalflag) {
						Log.e("slx", "onCameraChangeFinish当前显示的是普通停车场"
								+ ToolUtil.getBoolean("join51P"));
						loadnormalflag = false;
						loadPark(true);
					}
				} else {
					if (loadchargeflag) {
						loadchargeflag = false;
						Log.e("slx", "onCameraChangeFinish当前显示的是加盟停车场"
								+ ToolUtil.getBoolean("join51P"));
						loadPark(false);	
					}
				}
			}

			@Override
			public void onCameraChange(CameraPosition arg0) {
				loadnormalflag = true;				
			}
		});

		// Shrinks the previously selected marker to its normal icon, records the tapped one in
		// currentMarker, enlarges it and requests the details that fill the bubble. Returning
		// false leaves the map's default marker handling in place.
		mAMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				MarkerInfoEntity markerinf = (MarkerInfoEntity) marker
						.getObject();
				if (currentMarker.get("marker") != null) {
					Marker oldMarker = (Marker) currentMarker.get("marker");
					oldMarker.setIcon(BitmapDescriptorFactory
							.fromResource(getParkIcon(currentMarker.get("state")
									.toString())));
				}
				// 切换默认marker
				currentMarker.put("wd",
						String.valueOf(marker.getPosition().latitude));
				// Coordinates are kept as strings because handler compares them with each result's
				// String X and Y using equals.
				currentMarker.put("jd",
						String.valueOf(marker.getPosition().longitude));
				currentMarker.put("state", markerinf.getState());
				currentMarker.put("marker", marker);
				marker.setIcon(BitmapDescriptorFactory
						.fromResource(getParkIcon2X(currentMarker.get("state")
								.toString())));

				getParkItem(markerinf.getCcid());
				return false;
			}
		});
	}

	// Applies the saved traffic setting to the map and its toggle, then resets join51P to false,
	// so every new map screen starts in joined-park mode and onResume unchecks the box to match.
	public void initShpValue() {
		if (ToolUtil.getBoolean("traffic")) {
			mAMap.setTrafficEnabled(true);// 显示实时交通状况
			btn_lukuang1.setBackgroundResource(R.drawable.switch_lukuangopen);

		} else {
			mAMap.setTrafficEnabled(false);// 关闭实时交通状况
			btn_lukuang1.setBackgroundResource(R.drawable.switch_lukuangclose);
		}
		ToolUtil.setBoolean("join51P", false);		
	}

	/**
	 * 地图停车场气泡
	 * */
	public void initParkWindow(final MapParkItemEntity itme) {

		// Views are looked up on first use and kept in fields for later bubbles.
		if (nameText == null) {
			nameText = (TextView) findViewById(R.id.nameText);
		}
		String title = itme.getList().getTITLE();

		// Titles over 13 characters become the first 10 plus "..."; titles under 10 are padded to
		// 13 columns; 10 to 13 stay as they are. E.g. a 6-character title gives count 7, and
		// addBlank appends 7 spaces.
		if (title.length() > 13) {
			title = title.substring(0, 10) + "...";
		} else if (title.length() < 10) {
			int count = 13 - title.length();
			title = addBlank(count, title, title.length());
		}
		nameText.setText(title);

		if (distanceText == null) {
			distanceText = (TextView) findViewById(R.id.distanceText);
		}

		// The server's Y is latitude and X longitude, so Y goes first in LatLng.
		distanceText.setText(Utils.getDistance(satrtLatLng,
				new LatLng(Double.valueOf(itme.getList().getY()), Double
						.valueOf(itme.getList().getX()))));

		if (parkStateImgView == null) {
			parkStateImgView = (ImageView) findViewById(R.id.parkStateImgView);
		}

		if (nullcarText == null)
			nullcarText = (TextView) findViewById(R.id.nullcarText);
		// The P1005.jpg state shows 未知 instead of the TCOUNT figure.
		if (itme.getList().getState().equals("P1005.jpg")) {
			nullcarText.setText("未知");
		} else {
			nullcarText.setText(itme.getList().getTCOUNT() + "个");
		}

		// getParkStateColor both returns the text color and sets the state icon on
		// parkStateImgView.
		nullcarText.setTextColor(getParkStateColor(itme.getList().getState(),
				parkStateImgView));

		if (parkPrice == null) {
			parkPrice = (TextView) findViewById(R.id.priceText);
		}
		String priceDay = itme.getList().getDPriceDay();
		parkPrice.setText("收费价格：" + priceDay);

		if (comehearImgView == null) {
			comehearImgView = (ImageView) findViewById(R.id.comehearImgView);
		}

		// The click reads the handle field when it happens, so it reaches the Handler built below
		// for this park.
		comehearImgView.setOnClickListener(new OnClickListener() {
			@SuppressLint("HandlerLeak")
			@Override
			public void onClick(View v) {
				handle.sendEmptyMessage(1);
			}
		});

		// Installs the TTS controller as navigation listener and asks for a driving route from
		// ParkApplication.mCurrentPosition, read when the message arrives, to the park captured in
		// itme.
		handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				NavVoiceTTSController ttsManager = NavVoiceTTSController
						.getInstance(MapActivity.this);
				ttsManager.init();
				AMapNavi.getInstance(MapActivity.this).setAMapNaviListener(ttsManager);
				// 计算驾车路线
				mStartPoints.clear();
				mStartPoints.add(new NaviLatLng(
						ParkApplication.mCurrentPosition.target.latitude,
						ParkApplication.mCurrentPosition.target.longitude));
				mEndPoints.clear();
				mEndPoints.add(new NaviLatLng(Double
						.valueOf(itme.getList().getY()), Double.valueOf(itme
								.getList().getX())));
				AMapNavi.getInstance(MapActivity.this)
						.calculateDriveRoute(mStartPoints, mEndPoints, null,
								AMapNavi.DrivingDefault);

			}
		};
		if (detailsText == null) {
			detailsText = (TextView) findViewById(R.id.detailsText);
		}
		// Passes the whole detail entity to ParkInfoActivity under the key markinfo.
		detailsText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, ParkInfoActivity.class);
				it.putExtra("markinfo", itme);
				startActivity(it);
			}
		});
		map_window.setVisibility(View.VISIBLE);

	}

	/** 
	 * 搜索页面返回结果，显示推荐停车场
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 40 carries a list, under searchResultlist; any other code leaves the
		// pager unchanged.
		if (resultCode == 40) {
			ParkApplication.isSearch = false;
			isSearch = true;
			parklist = data
					.getParcelableArrayListExtra("searchResultlist");
			initViewPager();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击地图隐藏停车场气泡，重新显示搜索结果
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		// Only after a search does a map tap swap the bubble for the result pager; before that the
		// tap is only logged.
		if (isSearch) {
			if (map_window.isShown()) {
				map_window.setVisibility(View.GONE);
			}
			if (!myViewpager.isShown()) {
				myViewpager.setVisibility(View.VISIBLE);
			}
		}
		Log.e("slx", "arg0" + latLng);
	}

	/**
	 * 搜索结果的适配器，数据源在搜索结果activity中
	 * */
	public class SearchResultAdapter extends PagerAdapter {

		private Context context;
		/**
		 * The list given by the activity, read by position for every page.
		 */
		public List<ResultListEntity> parklist;

		public SearchResultAdapter(Context context, List<ResultListEntity> parkList) {
			this.context = context;
			this.parklist = parkList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return this.parklist.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent and attached to the container further down, which
			// destroyItem later removes.
			View tuijianView = LayoutInflater.from(this.context).inflate(
					R.layout.map_window_tuijian, null);

			TextView parkName = (TextView) tuijianView
					.findViewById(R.id.tv_parkname);
			parkName.setText((position + 1) + "." + this.parklist.get(position).getMC());

			ImageView statusImgView = (ImageView) tuijianView
					.findViewById(R.id.iv_status);
			// Only the first two pages get their own badge drawables; later pages keep the
			// layout's image.
			if (position == 0) {
				statusImgView.setImageResource(R.drawable.map_window_zuijin);
			} else if (position == 1) {
				statusImgView.setImageResource(R.drawable.map_window_zuikong);
			}

			TextView nullNum = (TextView) tuijianView
					.findViewById(R.id.tv_nullcar);
			nullNum.setText(this.parklist.get(position).getKCW());

			TextView parkPrice = (TextView) tuijianView
					.findViewById(R.id.tv_price);
			parkPrice.setText(this.parklist.get(position).getBTJG());

			TextView distance = (TextView) tuijianView
					.findViewById(R.id.tv_distance);
			distance.setText(this.parklist.get(position).getJL());

			final String parkId = this.parklist.get(position).getID();
			LinearLayout parkDetail = (LinearLayout) tuijianView
					.findViewById(R.id.ll_park_detail);
			// Setting the app-wide isSearch makes getParkItem open ParkInfoActivity directly
			// instead of the bubble; getParkItem clears it again.
			parkDetail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ParkApplication.isSearch = true;
					getParkItem(parkId);
				}
			});

			LinearLayout parkNav = (LinearLayout) tuijianView
					.findViewById(R.id.ll_park_nav);
			// Routes from the last fix in mLat and mLon (0, 0 before any fix) to the park, passing
			// WD as latitude and JD as longitude.
			parkNav.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NavVoiceTTSController ttsManager = NavVoiceTTSController
							.getInstance(SearchResultAdapter.this.context);
					ttsManager.init();
					AMapNavi.getInstance(SearchResultAdapter.this.context).setAMapNaviListener(ttsManager);
					// 计算驾车路线
					mStartPoints.clear();
					mStartPoints.add(new NaviLatLng(mLat, mLon));
					mEndPoints.clear();
					mEndPoints.add(new NaviLatLng(Double.valueOf(parklist
							.get(position).getWD()), Double
							.valueOf(parklist.get(position).getJD())));
					AMapNavi.getInstance(MapActivity.this).calculateDriveRoute(
									mStartPoints, mEndPoints, null,
									AMapNavi.DrivingDefault);
				}
			});

			container.addView(tuijianView);
			return tuijianView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}
	}

	private void initViewPager() {

		// Page indexes are one ahead of parklist and wrap at both ends: with 3 parks, selected 0
		// gives park 2, 1 gives park 0, 3 gives park 2 and 4 gives park 0.
		myViewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int selected) {
				int page = parklist.size();
				Log.i("miao", "智能推荐停车场页数"+page);
				int position = selected - 1;
				if (position == -1) {
					position = parklist.size() - 1;
				};
				if(position == page){
					position = 0;
				}
				Log.e("miao", "【MapActivity】position:"+position);
				LatLng latlng = new LatLng(Double.valueOf(parklist
						.get(position).getWD()), Double.valueOf(parklist
						.get(position).getJD()));
				// Centres the camera on the park and keeps the current zoom.
				mAMap.animateCamera(CameraUpdateFactory.changeLatLng(latlng));

				// Only parks that already have a marker are highlighted: the new one gets the
				// large icon for its KCWZT state, the previous one returns to the normal icon for
				// its stored state, and lastId moves on.
				if (markarResults.containsKey(parklist.get(position)
						.getID())) {

					markars.get(parklist.get(position).getID())
							.setIcon(BitmapDescriptorFactory
									.fromResource(getParkIcon2X(parklist.get(position).getKCWZT())));
					if (lastId != null) {
						Marker marker = markars.get(lastId);
						MarkerInfoEntity info = (MarkerInfoEntity) marker
								.getObject();
						marker.setIcon(BitmapDescriptorFactory
								.fromResource(getParkIcon(info.getState())));
					}
					lastId = parklist.get(position).getID();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		myViewpager.setPageMargin(getResources().getDimensionPixelOffset(
				R.dimen.ui_f5_dip));
		// A new adapter is built on each search result, so the pager always shows the latest list.
		mSearchResultAdapter = new SearchResultAdapter(this, this.parklist);
		myViewpager.setAdapter(mSearchResultAdapter);
		// The bubble and the pager are not shown together.
		map_window.setVisibility(View.GONE);
		myViewpager.setVisibility(View.VISIBLE);

	}

	// Created with the activity, so it runs on the main thread and receives one park Result per
	// message from startIntnet's worker. An ID already in markarResults is skipped, so reloading
	// an overlapping area adds no second marker; markarResults is emptied only by the mode
	// checkbox.
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			Result result = (Result) msg.obj;
			searchProgressBar.setVisibility(View.INVISIBLE);
			if (!markarResults.containsKey(result.getID())) {
				// 加载到地图里面去
				markarResults.put(result.getID(), result);
				MarkerOptions makerOptions = new MarkerOptions();
				// A park at the selected marker's coordinates gets the large icon, so the
				// selection survives a reload. With nothing selected currentMarker has no jd, and
				// equals(null) is false.
				if (result.getX().equals(currentMarker.get("jd"))
						&& result.getY().equals(currentMarker.get("wd"))) {
					makerOptions.icon(BitmapDescriptorFactory
							.fromResource(getParkIcon2X(currentMarker.get("state").toString())));
				} else {
					makerOptions
							.icon(BitmapDescriptorFactory.fromResource(getParkIcon(result
									.getState())));
				}
				// As elsewhere, Y is latitude and X longitude.
				makerOptions.position(new LatLng(
						Double.valueOf(result.getY()), Double.valueOf(result
								.getX())));
				Marker addMarker = mAMap.addMarker(makerOptions);
				// The marker carries state and ID so clicks and the pager can restore its normal
				// icon and fetch its details.
				addMarker.setObject(new MarkerInfoEntity(result.getState(),result.getID()));
				markars.put(result.getID(), addMarker);
			}
		}
	};

	// Markers load only at zoom 16 or closer; below that nothing is requested, the markers
	// already on the map stay, and the joined parks are asked for at the next camera move that ends
	// at zoom 16 or closer. The shared url builder is emptied first, because each call appends a
	// whole new address to it.
	private void loadPark(boolean isPark){
		if (mAMap.getCameraPosition().zoom < 16) {
			if (!isPark) {
				loadchargeflag = true;
			}
			return;
		}
		flag = false;
		url.setLength(0);
		flag = true;
		if (isPark) {
			// The screenshot only supplies the map's pixel size: the top-right pixel (width, 0)
			// yields the north-east corner and the bottom-left pixel (0, height) the south-west
			// corner, which bound the MapMove request.
			mAMap.getMapScreenShot(new OnMapScreenShotListener() {
				@Override
				public void onMapScreenShot(Bitmap bitmap) {
					Projection projection = mAMap.getProjection();
					LatLng widthLatLng = projection.fromScreenLocation(new Point(
							bitmap.getWidth(), 0));
					LatLng heightLatLng = projection.fromScreenLocation(new Point(
							0, bitmap.getHeight()));
					url.append("http://www.app-server.example/upload/home/androidapp/parklist.php?action=MapMove");
					url.append("&southWestlngX=" + heightLatLng.longitude);
					url.append("&southWestlatY=" + heightLatLng.latitude);
					url.append("&northEastlngX=" + widthLatLng.longitude);
					url.append("&northEastlatY=" + widthLatLng.latitude);
					Log.i("miao", "普通停车场" + url.toString());
					startIntnet(url.toString());
				}
			});
		} else {
			// 无忧联盟
			url.append("http://www.app-server.example/interface/onsale/ParkPayList.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY");
			Log.i("miao", "加盟停车场" + url.toString());
			// This request carries no area bounds.
			startIntnet(url.toString());
		 }

	}
	
	// Fetches url asynchronously and parses the body into MarkerResultEntity; a null or empty
	// result posts nothing. A new thread then posts each Result to handler one by one, and thread
	// keeps only the latest worker.
	private void startIntnet(String url) {
		AQuery query = new AQuery(this);
		query.ajax(url, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				final MarkerResultEntity parkSpace = JSON.parseObject(object,
						MarkerResultEntity.class);
				thread = new Thread() {
					public void run() {

						if (parkSpace == null
								|| parkSpace.getResult() == null
								|| parkSpace.getResult().size() == 0) {
							return;
						}
						for (Result result : parkSpace.getResult()) {
							if (flag) {
								handler.obtainMessage(1, result).sendToTarget();
							} else {
								return;
							}
						}
					};
				};
				thread.start();
			}
		});

	}

	// ***********************点击事件处理*********************//
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backImgView:
			finish();
			break;
		case R.id.rightBtn:
			// Hides the pager and opens SearchActivity; its answer comes back in onActivityResult,
			// which acts only on code 40.
			ParkApplication.isSearch = false;
			myViewpager.setVisibility(View.GONE);
			Intent searchIntent = new Intent(mContext,
					SearchActivity.class);
			startActivityForResult(searchIntent, 100);
			break;
		case R.id.btn_lukuang1:
			// Map, icon and saved setting are flipped together, so initShpValue restores the same
			// state on the next screen.
			if (ToolUtil.getBoolean("traffic")) {
				mAMap.setTrafficEnabled(false);// 关闭实时交通状况
				btn_lukuang1
						.setBackgroundResource(R.drawable.switch_lukuangclose);

				ToolUtil.ToastContent(MapActivity.this, "实时路况已关闭");
				ToolUtil.setBoolean("traffic", false);
			} else {
				mAMap.setTrafficEnabled(true);// 显示实时交通状况
				btn_lukuang1
						.setBackgroundResource(R.drawable.switch_lukuangopen);

				ToolUtil.ToastContent(MapActivity.this, "实时路况已打开");
				ToolUtil.setBoolean("traffic", true);
			}
			break;
		case R.id.btn_myloaction_main:
			// Jumps back to the last fix at the app's default zoom, as recorded in
			// onLocationChanged.
			mAMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(ParkApplication.mCurrentPosition));
			break;
		case R.id.btn_zoom_up:
			// A zoom step ends a camera move, so onCameraChangeFinish may reload parks, e.g.
			// crossing from 15 to 16.
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(mAMap
					.getCameraPosition().zoom + 1));
			break;
		case R.id.btn_zoom_down:
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(mAMap
					.getCameraPosition().zoom - 1));
			break;

		default:
			break;
		}

	}

	/**
	 * 请求停车场详情(返回停车场信息)
	 * 
	 * */
	protected void getParkItem(String iconId) {
		// Without a network only a toast appears, and ParkApplication.isSearch keeps its value.
		if (!Util.isNetworkConnected(this)) {
			Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();
			return;
		}
		AQuery query = new AQuery(this);
		query.ajax(
				"http://www.app-server.example/interface/onsale//CS_ParkDetail.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&CCID="
						+ iconId, String.class, new AjaxCallback<String>() {

					@Override
					public void callback(String url, String object,
							AjaxStatus status) {
						// A body that does not parse clears isSearch so the next marker tap shows
						// the bubble. With isSearch set, after a pager page was tapped, the
						// details page opens; otherwise the pager hides and the bubble is filled.
						MapParkItemEntity item = JSON.parseObject(object,
								MapParkItemEntity.class);
						if (item == null) {
							ParkApplication.isSearch = false;
							return;
						}
						if(ParkApplication.isSearch){
							Intent it = new Intent(activity,ParkInfoActivity.class);
							it.putExtra("markinfo", item);
							startActivity(it);
							ParkApplication.isSearch = false;
						}else{
							myViewpager.setVisibility(View.GONE);
							initParkWindow(item);
						}
						
					}
				});
	}

	/**
	 * 判断停车场状态
	 * 
	 * */
	public int getParkStateColor(String state, ImageView img) {
		// Matches the state ignoring case and sets both the returned text color and the icon on
		// img: P1001.jpg and P1002.jpg share green, while P1004.jpg, P1006.jpg and any unknown
		// state share red.
		int color = 0;
		if (state.equalsIgnoreCase("P1001.jpg")) {// 绿色
			color = activity.getResources().getColor(R.color.green_park);
			img.setImageResource(R.drawable.window_green_icon);
		} else if (state.equalsIgnoreCase("P1002.jpg")) {
			color = activity.getResources().getColor(R.color.green_park);
			img.setImageResource(R.drawable.window_green_icon);
		} else if (state.equalsIgnoreCase("P1003.jpg")) {
			color = activity.getResources().getColor(R.color.yellow_park);
			img.setImageResource(R.drawable.window_yellow_icon);
		} else if (state.equalsIgnoreCase("P1004.jpg")) {
			color = activity.getResources().getColor(R.color.red_park);
			img.setImageResource(R.drawable.window_red_icon);
		} else if (state.equalsIgnoreCase("P1005.jpg")) {// 灰色
			color = activity.getResources().getColor(R.color.gray_park);
			img.setImageResource(R.drawable.window_gray_icon);// 灰色
		} else if (state.equalsIgnoreCase("P1006.jpg")) {
			color = activity.getResources().getColor(R.color.red_park);
			img.setImageResource(R.drawable.window_red_icon);
		} else {
			color = activity.getResources().getColor(R.color.red_park);
			img.setImageResource(R.drawable.window_red_icon);
		}
		return color;
	}

	/**
	 * 获取停车场标注图标
	 * 
	 * */
	public static int getParkIcon(String state) {
		// Reads join51P on every call: with it off each park gets the same joined-park icon
		// whatever its state; with it on the state picks the color as in getParkStateColor, except
		// that P1005.jpg uses the white icon.
		int icon = 0;

		if (ToolUtil.getBoolean("join51P")) {
			if (state.equalsIgnoreCase("P1001.jpg")) {
				icon = R.drawable.park_green;// 绿色
			} else if (state.equalsIgnoreCase("P1002.jpg")) {
				icon = R.drawable.park_green;
			} else if (state.equalsIgnoreCase("P1003.jpg")) {
				icon = R.drawable.park_yellow;
			} else if (state.equalsIgnoreCase("P1004.jpg")) {
				icon = R.drawable.park_red;
			} else if (state.equalsIgnoreCase("P1005.jpg")) {// 灰色
				icon = R.drawable.park_white;// 白色
			} else if (state.equalsIgnoreCase("P1006.jpg")) {
				icon = R.drawable.park_red;
			} else {
				icon = R.drawable.park_red;
			}
		} else {
			icon = R.drawable.park_51join;
		}
		return icon;
	}

	// Enlarged twin of getParkIcon for the selected marker; both must map states alike so that
	// shrinking a marker restores its former color.
	public static int getParkIcon2X(String state) {
		int icon = 0;

		if (ToolUtil.getBoolean("join51P")) {
			if (state.equalsIgnoreCase("P1001.jpg")) {
				icon = R.drawable.park_green2x;// 绿色
			} else if (state.equalsIgnoreCase("P1002.jpg")) {
				icon = R.drawable.park_green2x;
			} else if (state.equalsIgnoreCase("P1003.jpg")) {
				icon = R.drawable.park_yellow2x;
			} else if (state.equalsIgnoreCase("P1004.jpg")) {
				icon = R.drawable.park_red2x;
			} else if (state.equalsIgnoreCase("P1005.jpg")) {// 灰色
				icon = R.drawable.park_white2x;// 白色
			} else if (state.equalsIgnoreCase("P1006.jpg")) {
				icon = R.drawable.park_red2x;
			} else {
				icon = R.drawable.park_red2x;
			}
		} else {
			icon = R.drawable.park_51join2x;
		}
		return icon;
	}

	// Splits src at insertPlace and right-aligns the tail in a field kinds wide; with an empty
	// tail, as initParkWindow passes, "ab" with kinds 11 becomes "ab" followed by 11 spaces.
	public String addBlank(int kinds, String src, int insertPlace) {
		String subhead = src.substring(0, insertPlace);
		String subtail = src.substring(insertPlace);
		String result = String.format("%s%" + kinds + "s", subhead, subtail);
		return result;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Requests "lbs" fixes every 2000 ms or 10 m; the proxy is created only when none exists,
		// and deactivate discards it so the next activate creates a fresh one.
		mListener = listener;
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			mLocationManagerProxy.requestLocationData("lbs", 2000L, 10.0F, this);
		}
	}

	@Override
	public void deactivate() {
		// Also called from onPause, so updates stop while the activity is hidden and restart only
		// when activate runs again.
		mListener = null;
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;

	}

	// Plain Location updates are ignored; the AMapLocation overload below handles every fix.
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

		// Forwards the fix to the map's dot, then stores it in the activity and in
		// ParkApplication, including the camera position used by the my-location button and the
		// bubble's navigate handler, plus city, province and city code. Fixes after deactivate are
		// dropped because mListener is null.
		if (mListener != null && aMapLocation != null) {
			mListener.onLocationChanged(aMapLocation);
			// 显示系统小蓝点
			mLat = aMapLocation.getLatitude();
			mLon = aMapLocation.getLongitude();
			satrtLatLng = new LatLng(mLat, mLon);
			ParkApplication.setMyPosition(mLat, mLon);
			ParkApplication.mCurrentPosition = new CameraPosition(
					satrtLatLng,
					ParkApplication.mMapZoomLevel,
					0, 0);
			ParkApplication.CurrentCity = aMapLocation.getCity();
			ParkApplication.citySheng = aMapLocation.getProvince();
			ParkApplication.CityCode = aMapLocation.getCityCode();
			Log.i("miao", "当前城市以及城市编码："+ParkApplication.CurrentCity+":"+ParkApplication.CityCode);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		// Syncs the checkbox with the saved mode before the map resumes; if the state changes, its
		// listener clears the markers and reloads.
		btn_switchthe.setChecked(ToolUtil.getBoolean("join51P"));
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The MapView saves its own state into the same bundle that initMap later hands back to
		// it.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops worker threads from posting more results before the map is cleared and destroyed.
		flag = false;
		mAMap.clear();
		mMapView.onDestroy();
	}

	private OnLocationChangedListener mListener;
	private LocationManagerProxy mLocationManagerProxy;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// Only route-calculation success is acted on; the other navigation callbacks are left empty.
	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onArrivedWayPoint(int arg0) {

	}

	@Override
	public void onCalculateRouteFailure(int arg0) {

	}

	@Override
	public void onCalculateRouteSuccess() {// 跳转至导航界面
		// Reached after either navigate button asks for a route, and opens the voice navigation
		// screen.
		Intent intent = new Intent(mContext, NavVoiceActivity.class);
		startActivity(intent);
	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onStartNavi(int arg0) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	// Platform provider callbacks are unused; fixes arrive through the map's own location
	// listener.
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
