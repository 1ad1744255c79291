/*
 * Lists the favourite parking lots and routes kept in points.xml and luxians.xml on external
 * storage. onCreate checks connectivity, registers the tab listener, and loads both files into the
 * AppState lists that are shared with the settings screen. It then copies each ParkPoint's fields
 * into parallel arrays, one slot per list position, and shows numbered titles in the point list.
 * loadRoutes does the same for routes when called, and switches the visible layout to routes. The
 * back key either returns to MineActivity or sets a closed flag, depending on AppState.fromVip.
 */
package com.cn.pelvitix;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.cn.zallenex.AppState;
import cn.com.vellera.mine.MineActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import cn.com.vellera.R;

public class StoreActivity extends com.amap.mapapi.map.MapActivity {

	public static boolean debugMode = false;
	boolean connected = false;
	String[] menuItems = { "删除该停车场" };
	ArrayAdapter routeAdapter;
	ArrayAdapter pointAdapter;
	private RadioGroup modeGroup;
	ListView pointList = null;
	// 路线信息（路线收藏）
	double[] routeStartLats = null, routeStartLngs = null;
	String[] routeStartNames = null;
	double[] routeStartX = null, routeStartY = null;
	String[] routeEndNames = null;
	double[] routeEndX = null, routeEndY = null;
	double[] routeDistances = null;
	// 停车场信息（停车场收藏）
	double[] pointLats = null, pointLngs = null, pointX = null, pointY = null;
	String[] pointTitles = null, pointAddresses = null, pointPhones = null;
	int[] pointSpaces = null, pointFreeSpaces = null;
	String[] pointOpenTimes = null, pointCloseTimes = null;
	double[] pointPrices = null;
	String[] pointTypes = null, pointCities = null, pointDistricts = null, pointNotes = null,
			pointIds = null;
	int[] pointStatuses = null;

	String selectedName = null;
	TextView emptyRouteText, emptyPointText;
	long lastClickTime = 0;
	long lastLongClickTime = 0;

	String[] routeNames = null;
	String[] routeLabels = null;
	ImageButton backButton = null;
	LinearLayout pointLayout = null;
	LinearLayout routeLayout = null;
	GeoPoint startPoint = null;
	GeoPoint endPoint = null;
	/**
	 * The same parser instance is passed to loadFavorites in onCreate.
	 */
	com.data.xml.store.XmlParser xmlParser = new com.data.xml.store.XmlPointParser();

	// 网络是否连接上
	public boolean isNetworkAvailable(Context paramContext) {
		// A null context returns false before any system service is requested.
		if (paramContext == null) {
			return false;
		}

		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
				.getSystemService("connectivity");
		NetworkInfo localNetworkInfo = localConnectivityManager
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that case counts as
		// unavailable.
		if (localNetworkInfo != null) {
			return localNetworkInfo.isAvailable();
		}
		return false;
	}

	// 加载路线收藏数据
	public void loadRoutes() {
		// 设置布局
		routeLayout.setVisibility(View.VISIBLE);
		// INVISIBLE hides the point layout while keeping its space in the parent, unlike GONE.
		pointLayout.setVisibility(View.INVISIBLE);
		Log.i("信息1", "路线收藏");
		// The empty-text visibility is set before the early return below, so an empty route list
		// still shows its message.
		if (AppState.favoriteRoutes.size() == 0) {
			Log.i("信息1", "路线收藏");
			emptyRouteText.setVisibility(View.VISIBLE);
		} else {

			Log.i("信息1", "路线收藏");
			emptyRouteText.setVisibility(View.INVISIBLE);
			Log.i("信息1", "不可见");
		}
		ListView localListView = (ListView) findViewById(R.id.store_route_list_view);
		// 如果路线收藏为空，请返回
		if (AppState.favoriteRoutes.size() == 0)
			return;
		// 通过收藏路线集合取得路线信息
		ArrayList localArrayList = AppState.favoriteRoutes;
		// The arrays are reallocated to the current list size on every call, so index i of each
		// array matches row i of the list view.
		this.routeStartNames = new String[localArrayList.size()];
		this.routeEndNames = new String[localArrayList.size()];
		this.routeStartX = new double[localArrayList.size()];
		this.routeStartY = new double[localArrayList.size()];
		this.routeEndX = new double[localArrayList.size()];
		this.routeEndY = new double[localArrayList.size()];
		this.routeNames = new String[localArrayList.size()];
		for (int i = 0; i < localArrayList.size(); i++) {
			com.data.xml.store.RoutePoint routePoint = (com.data.xml.store.RoutePoint) localArrayList
					.get(i);

			this.routeStartNames[i] = routePoint.getStartName();
			this.routeStartX[i] = routePoint.getStartX();
			this.routeStartY[i] = routePoint.getStartY();
			this.routeEndNames[i] = routePoint.getEndName();
			this.routeEndX[i] = routePoint.getEndX();
			this.routeEndY[i] = routePoint.getEndY();
			// Builds a one-based label; for example, the first route from A to B gives "1.从A到B".
			String routestring = String.valueOf(i + 1);
			routestring = routestring + (new StringBuilder()).append(".从")
					.append(this.routeStartNames[i]).append("到")
					.append(this.routeEndNames[i]).toString();
			if (routestring.length() > 12) {
				this.routeNames[i] = routestring;
			} else {
				this.routeNames[i] = routestring;
			}

		}
		String[] arrayOfString = this.routeNames;
		// The adapter is backed by routeNames, so the rows appear in the same order as
		// AppState.favoriteRoutes.
		this.routeAdapter = new ArrayAdapter<String>(this,
				R.layout.layout_listview_item, arrayOfString);
		localListView.setAdapter(this.routeAdapter);
		Log.i("信息1", "点击list");
		localListView
				.setOnItemClickListener(new RouteItemClickListener(this));
		// The long-click listener also receives the list view it is attached to.
		localListView
				.setOnItemLongClickListener(new RouteItemLongClickListener(this,
						localListView));

	}

	/**
	 * Reads points, then routes. Each file has its own try, so a missing or unparsable points.xml
	 * still lets luxians.xml load. The screens that clear the favourites read them here too.
	 */
	static void loadFavorites(com.data.xml.store.XmlParser xmlParser) {
		try {
			new StringBuilder();
			// "mounted" is the value of Environment.MEDIA_MOUNTED. When storage is not mounted the
			// block is skipped and AppState.favoritePoints keeps its previous value.
			if (Environment.getExternalStorageState().equals("mounted")) {

				File localFile1 = Environment.getExternalStorageDirectory();
				File localFile2 = new File(localFile1, "points.xml");

				// A missing points.xml makes this constructor throw FileNotFoundException, which
				// the catch below logs.
				FileInputStream localFileInputStream = new FileInputStream(
						localFile2);
				// The parsed list replaces the shared list as a whole rather than merging into it.
				AppState.favoritePoints = xmlParser
						.parsePoints(localFileInputStream);
				Iterator localIterator = AppState.favoritePoints
						.iterator();
				while (localIterator.hasNext()) {
					com.data.xml.store.ParkPoint parkPoint = (com.data.xml.store.ParkPoint) localIterator
							.next();
					Log.i("XML", parkPoint.toString());
				}
			}
		} catch (Exception e1) {
			// String.valueOf turns a null exception message into the text "null" before logging.
			Log.e("XML", String.valueOf(e1.getMessage()));
		}
		try {
			new StringBuilder();
			if (Environment.getExternalStorageState().equals("mounted")) {

				File localFile1 = Environment.getExternalStorageDirectory();
				File localFile2 = new File(localFile1, "luxians.xml");

				FileInputStream localFileInputStream = new FileInputStream(
						localFile2);
				// On success the route list is replaced as a whole; on any failure in this block
				// the previous route list stays.
				AppState.favoriteRoutes = xmlParser
						.parseRoutes(localFileInputStream);
				Iterator localIterator = AppState.favoritePoints
						.iterator();
				while (localIterator.hasNext()) {
					com.data.xml.store.ParkPoint parkPoint = (com.data.xml.store.ParkPoint) localIterator
							.next();
					Log.i("XML", parkPoint.toString());
				}
			}
		} catch (Exception e1) {
			Log.e("XML", String.valueOf(e1.getMessage()));
		}

		Log.i("信息1", AppState.favoritePoints.size() + "长度");
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.more_store_layout);
		// Connectivity is checked only once, when the screen is created.
		this.connected = isNetworkAvailable(this);
		this.modeGroup = ((RadioGroup) findViewById(R.id.fav_content_group));
		this.modeGroup
				.setOnCheckedChangeListener(new TabChangeListener(this));
		// Favourites must be loaded before the size checks and array filling below read
		// AppState.favoritePoints.
		loadFavorites(xmlParser);

		this.pointLayout = ((LinearLayout) findViewById(R.id.store_point_layout));
		this.routeLayout = ((LinearLayout) findViewById(R.id.store_route_layout));
		this.emptyPointText = ((TextView) findViewById(R.id.store_empty_point_text));
		this.emptyRouteText = ((TextView) findViewById(R.id.store_empty_route_text));
		this.pointList = ((ListView) findViewById(R.id.store_point_list_view));
		if (AppState.favoritePoints.size() == 0) {
			emptyPointText.setVisibility(View.VISIBLE);

		}

		this.backButton = ((ImageButton) findViewById(R.id.back_button));
		this.backButton.setOnClickListener(new StoreBackClickListener(this));
		// The back button is wired before this return, so it works even when there are no
		// favourite points. The point arrays stay null in that case.
		if (AppState.favoritePoints.size() == 0) {
			return;

		}

		// A single space blanks the message while keeping the view in the layout.
		this.emptyPointText.setText(" ");
		ArrayList localArrayList = AppState.favoritePoints;
		Log.i("信息1", "声明数组长度");
		// Every point array gets the list's size, so index i in each array describes the same
		// ParkPoint as row i of the point list.
		this.pointLats = new double[localArrayList.size()];
		this.pointLngs = new double[localArrayList.size()];
		this.pointTitles = new String[localArrayList.size()];
		this.pointAddresses = new String[localArrayList.size()];
		this.pointPhones = new String[localArrayList.size()];
		this.pointSpaces = new int[localArrayList.size()];
		this.pointFreeSpaces = new int[localArrayList.size()];
		this.pointOpenTimes = new String[localArrayList.size()];
		this.pointCloseTimes = new String[localArrayList.size()];
		this.pointPrices = new double[localArrayList.size()];
		this.pointTypes = new String[localArrayList.size()];
		this.pointCities = new String[localArrayList.size()];
		this.pointDistricts = new String[localArrayList.size()];
		this.pointNotes = new String[localArrayList.size()];
		this.pointIds = new String[localArrayList.size()];
		this.pointStatuses = new int[localArrayList.size()];
		this.pointX = new double[localArrayList.size()];
		this.pointY = new double[localArrayList.size()];
		for (int i = 0; i < localArrayList.size(); i++) {
			Log.i("信息1", localArrayList.size() + "");
			Log.i("信息1", "对数组进行赋值");
			com.data.xml.store.ParkPoint localParkPoint = (com.data.xml.store.ParkPoint) localArrayList
					.get(i);
			String str = localParkPoint.getTitle();
			// 设置名字
			if (str.length() > 12) {
				// Titles are numbered from one; for example, index 1 with title "XX" becomes
				// "2.XX".
				pointTitles[i] = (i + 1) + ".";
				pointTitles[i] = pointTitles[i] + str;
			} else {
				pointTitles[i] = (i + 1) + ".";
				pointTitles[i] = pointTitles[i] + str;

			}
			Log.i("信息1", "titlechengg");
			this.pointAddresses[i] = localParkPoint.getAddress();
			this.pointLats[i] = localParkPoint.getLat();
			this.pointLngs[i] = localParkPoint.getLng();
			this.pointPhones[i] = localParkPoint.getPhone();
			this.pointSpaces[i] = localParkPoint.getSpaces();
			this.pointFreeSpaces[i] = localParkPoint.getFreeSpaces();
			this.pointOpenTimes[i] = localParkPoint.getOpenTime();
			this.pointCloseTimes[i] = localParkPoint.getCloseTime();
			this.pointPrices[i] = localParkPoint.getPrice();
			this.pointTypes[i] = localParkPoint.getType();
			this.pointCities[i] = localParkPoint.getCity();
			this.pointDistricts[i] = localParkPoint.getDistrict();
			this.pointNotes[i] = localParkPoint.getNote();
			this.pointIds[i] = localParkPoint.getParkId();
			this.pointStatuses[i] = localParkPoint.getStatus();
			this.pointX[i] = localParkPoint.getX();
			this.pointY[i] = localParkPoint.getY();
			Log.i("信息1", this.pointTitles[i]);

		}
		// 适配器
		this.pointList.setAdapter(new ArrayAdapter(this,
				R.layout.layout_listview_item, this.pointTitles));
		Log.i("信息1", "点击list");
		this.pointList.setOnItemClickListener(new PointItemClickListener(this));
		this.pointList
				.setOnItemLongClickListener(new PointItemLongClickListener(this));
		return;

	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// When opened from the VIP screen, the flag is cleared first so a later visit is not
		// redirected, and MineActivity is started before finishing. Only the back key triggers this.
		if (paramInt != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(paramInt, paramKeyEvent);
		}
		if (AppState.fromVip) {
			AppState.fromVip = false;
			startActivity(new Intent(this, MineActivity.class));
			finish();
		} else {
			// storeClosed is set only on the normal path; the VIP path starts MineActivity
			// instead.
			AppState.storeClosed = true;
			finish();
		}
		// The back key is still passed to the superclass after either branch.
		return super.onKeyDown(paramInt, paramKeyEvent);
	}
}
