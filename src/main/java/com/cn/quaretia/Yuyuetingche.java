/*
 * Shows one page of nearby places for the menu chosen in AppState.menuType. onCreate wires the
 * views and sets the distance filter, loadCurrentList builds the server URL for that menu from the
 * page, page size, user position and distance, and startRequest hands it to a ListLoadTask that
 * reports through resultListener. parseJson and parseList are public helpers: they turn response
 * text into a list of string maps whose keys depend on the menu. AppState.menuType and the
 * position in ParkApplication.mLat and mLon are read both when the URL is built and when rows are
 * parsed, and a latitude of exactly 0 counts as no position fix in both places.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.data.ApiException;
import com.cn.data.DataCache;
import com.cn.net.Callback;
import com.cn.net.RequestParams;
import com.cn.zallenex.AppState;
import cn.com.vellera.application.ParkApplication;
import com.obmelix.lib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约停车位置列表 等
 */
public class Yuyuetingche extends BaseActivity {
	LinearLayout contentLayout = null;// 主体内容层
	BaseAdapter adapter = null; // 适配器
	BaseAdapter listAdapter;
	/**
	 * 1-based page number; it is sent as page= and also offsets the row numbers that parseList
	 * puts in front of each name.
	 */
	int page = 1; // 当前页数
	/**
	 * Rows per page; it is sent as perpage= and, together with page, sets the row numbering, so
	 * page 2 starts at row 8.
	 */
	int pageSize = 7;// 每页显示条数
	int totalCount;
	ProgressBar progressBar = null;
	/**
	 * The last task started; startRequest checks its status so that only one list request runs at
	 * a time.
	 */
	ListLoadTask loadTask; // 加载数据
	
	int state;

	Button prevButton;

	Button nextButton;

	/**
	 * 视图层对象
	 */
	ImageButton filterButton = null; // 过滤按钮

	Button submitButton; // 提交按钮

	ImageButton backButton; // 返回键

	ListView listView; // 数据列表

	TextView distanceText; // 距离文本

	TextView unitText; // 距离单位

	TextView titleText; // 表头

	TextView countText;

	ImageView imageView; // 图片

	/**
	 * 临时对象
	 */
	JSONObject response = null;// 响应体的JSON

	ArrayList records;

	ArrayList items = null; // 模型列表

	DataCache cache;

	/**
	 * 配置对象
	 */
	int[] titleResIds = new int[] { R.string.distanceAsc,
			R.string.distanceDesc, R.string.priceAsc, R.string.priceDesc };

	/**
	 * Same entries as titleResIds with the first two swapped.
	 */
	int[] altTitleResIds = new int[] { R.string.distanceDesc,
			R.string.distanceAsc, R.string.priceAsc, R.string.priceDesc };

	int[] distanceLimits = new int[] { 0, 1000, 500, 300 };

	/**
	 * Same entries as distanceLimits with the first two swapped.
	 */
	int[] altDistanceLimits = new int[] { 1000, 0, 500, 300 };

	int[] typeIds = new int[] { R.string.categoryOn, R.string.categoryOff,
			R.string.categoryElevated, R.string.categoryBasement,
			R.string.categoryAboveGround };

	/**
	 * Distance filter sent as FJ or JiuLi with the list request. It is 0 unless
	 * AppState.distanceChanged is set when onCreate runs, which makes it 1000. The local distance
	 * inside parseList shadows this field.
	 */
	int distance = 0;
	
	String[] names; // 车位名称
	int[] colIds;
	int[] rowIds;
	
	double[] latitudes; // 纬度数组
	double[] longitudes;// 经度数组

	/**
	 * Equatorial earth radius in metres (WGS-84), so the distances computed in parseList come out
	 * in metres.
	 */
	private final double EARTH_RADIUS = 6378137.0;

	/**
	 * Builds one HashMap of strings per row, choosing the array name by AppState.menuType: zulin
	 * for 0, cuoshi for 1, list for 2 and xiche for 4. Any other menu type returns an empty list.
	 * Every row gets JD, WD, MC, DZ and juli; menus 2 and 4 add JG, menus 0 to 2 add CCID and menu
	 * 4 adds XCID. A missing array or key throws JSONException, and no list is returned for that
	 * page.
	 */
	public ArrayList parseList(JSONObject jsonobject) throws JSONException {
		String mc;
		int ccid;
		String dz;
		ArrayList arraylist = new ArrayList();
		int cpid;
		String tccmc;
		String tccdz;
		double jg;
		String juli;
		switch (AppState.menuType) { 
		case 0:
			JSONArray jsonarray = jsonobject.getJSONArray("zulin");
			for (int i = 0; i < jsonarray.length(); i++) {
				HashMap hashmap = new HashMap();
				JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                mc=jsonobject1.getString("MC");//名称
                ccid=jsonobject1.getInt("CCID");
                dz=jsonobject1.getString("DZ");
				double jd = jsonobject1.getDouble("JD");
				double wd = jsonobject1.getDouble("WD");
				hashmap.put("JD", new StringBuilder(String.valueOf(jd)).toString());
				hashmap.put("WD", new StringBuilder(String.valueOf(wd)).toString());
				// MC is prefixed with the row's overall number, i + pageSize*(page-1) + 1, so with
				// 7 rows per page the first row of page 3 reads "15." followed by the name.
				hashmap.put("MC", new StringBuilder(String.valueOf(i + (pageSize * (page - 1)) + 1)).append(".").append(mc).toString());
				hashmap.put("CCID", new StringBuilder(String.valueOf(ccid)).toString());
				hashmap.put("DZ", dz);
				Log.i("信息1",new StringBuilder(String.valueOf(jd)).append("jd").append(wd).toString());
				
				// Without a position fix (latitude exactly 0), juli is the fixed string "1.0"
				// instead of a computed distance.
				if (ParkApplication.mLat == 0) {
					juli=new StringBuilder(String.valueOf(1.0)).toString();
					hashmap.put("juli", juli);
				} else {
					// Haversine distance from the user to this place. b1 and b2 are the two
					// latitudes in radians, and the longitude difference is converted inside the
					// formula. Example: both points at latitude 30 degrees with longitudes 0.01
					// degrees apart give sj ≈ 5.71e-9 and an arc of about 964 m.
					double b1 = ParkApplication.mLat * Math.PI / 180.0;
					double b2 = wd * Math.PI / 180.0;
					double dx = ParkApplication.mLon;
					double dy = jd;
					double sj = Math.pow(Math.sin((b1 - b2) / 2), 2)
							+ Math.cos(b1) * Math.cos(b2)
							* Math.pow(Math.sin((dx - dy) * Math.PI / 180 / 2), 2);
					double distance = Math.round(Math.asin(Math.sqrt(sj)) * 2
							* EARTH_RADIUS * 10000) / 10000;
					juli=new StringBuilder(String.valueOf(distance)).toString();
					hashmap.put("juli", juli);
				}
				arraylist.add(hashmap);

			}		
			break;
		case 1:
			// Same row handling as menu 0, read from the cuoshi array and without the log line.
			JSONArray jsonarrays = jsonobject.getJSONArray("cuoshi");
			for (int i = 0; i < jsonarrays.length(); i++) {
				HashMap hashmap = new HashMap();
				JSONObject jsonobject1 = jsonarrays.getJSONObject(i);
                mc=jsonobject1.getString("MC");//名称
                ccid=jsonobject1.getInt("CCID");
                dz=jsonobject1.getString("DZ");
				double jd = jsonobject1.getDouble("JD");
				double wd = jsonobject1.getDouble("WD");
				hashmap.put("JD", new StringBuilder(String.valueOf(jd)).toString());
				hashmap.put("WD", new StringBuilder(String.valueOf(wd)).toString());
				hashmap.put("MC", new StringBuilder(String.valueOf(i + (pageSize * (page - 1)) + 1)).append(".").append(mc).toString());
				hashmap.put("CCID", new StringBuilder(String.valueOf(ccid)).toString());
				hashmap.put("DZ", dz);
				
				if (ParkApplication.mLat == 0) {
					juli=new StringBuilder(String.valueOf(1.0)).toString();
					hashmap.put("juli", juli);
				} else {
					double b1 = ParkApplication.mLat * Math.PI / 180.0;
					double b2 = wd * Math.PI / 180.0;
					double dx = ParkApplication.mLon;
					double dy = jd;
					double sj = Math.pow(Math.sin((b1 - b2) / 2), 2)
							+ Math.cos(b1) * Math.cos(b2)
							* Math.pow(Math.sin((dx - dy) * Math.PI / 180 / 2), 2);
					double distance = Math.round(Math.asin(Math.sqrt(sj)) * 2
							* EARTH_RADIUS * 10000) / 10000;
					juli=new StringBuilder(String.valueOf(distance)).toString();
					hashmap.put("juli", juli);
				}
				arraylist.add(hashmap);
			}
			break;

		case 2:
			// Reservation rows use other field names (TCCMC, TCCDZ, LongX, LatY). CPID is stored
			// under the CCID key, the same key that menus 0 and 1 use.
			JSONArray plist = jsonobject.getJSONArray("list");
			for (int i = 0; i < plist.length(); i++) {
				HashMap hashmap = new HashMap();
				JSONObject jsonobject1 = plist.getJSONObject(i);
				tccmc= jsonobject1.getString("TCCMC");
				
				// YYID and SYSL are read but not stored. getInt still throws JSONException when
				// either one is absent or not a number, which fails the whole parse.
				jsonobject1.getInt("YYID");
				
				cpid=jsonobject1.getInt("CPID");
				
				tccdz=jsonobject1.getString("TCCDZ");
				
				jsonobject1.getInt("SYSL");

				jg=jsonobject1.getDouble("JG");
				double jd = jsonobject1.getDouble("LongX");
				double wd = jsonobject1.getDouble("LatY");
				
				hashmap.put("JD", new StringBuilder(String.valueOf(jd)).toString());
				hashmap.put("WD", new StringBuilder(String.valueOf(wd)).toString());
				hashmap.put("MC", new StringBuilder(String.valueOf(i + (pageSize * (page - 1)) + 1)).append(".").append(tccmc).toString());
				hashmap.put("CCID", new StringBuilder(String.valueOf(cpid)).toString());
				hashmap.put("DZ", tccdz);
				hashmap.put("JG", new StringBuilder(String.valueOf(jg)).toString());
				
				if (ParkApplication.mLat == 0) {
					juli=new StringBuilder(String.valueOf(1.0)).toString();
					hashmap.put("juli", juli);
				} else {
					double b1 = ParkApplication.mLat * Math.PI / 180.0;
					double b2 = wd * Math.PI / 180.0;
					double dx = ParkApplication.mLon;
					double dy = jd;
					double sj = Math.pow(Math.sin((b1 - b2) / 2), 2)
							+ Math.cos(b1) * Math.cos(b2)
							* Math.pow(Math.sin((dx - dy) * Math.PI / 180 / 2), 2);
					double distance=Math.round(Math.asin(Math.sqrt(sj)) * 2
							* EARTH_RADIUS * 10000) / 10000;
					juli=new StringBuilder(String.valueOf(distance)).toString();
					hashmap.put("juli",juli);
				}
				arraylist.add(hashmap);
				
				Log.i("信息1","预定车位"+jd+wd+tccmc+cpid+tccdz+jg);

			}
			break;
		case 4:
			// Car wash rows carry XCID instead of CCID, plus a JG price.
			JSONArray jsonarr = jsonobject.getJSONArray("xiche");
			for (int i = 0; i < jsonarr.length(); i++) {
				HashMap hashmap = new HashMap();
				JSONObject jsonobject1 = jsonarr.getJSONObject(i);
				String XCMC = jsonobject1.getString("MC");
				int XCID = jsonobject1.getInt("XCID");
				String XCDZ = jsonobject1.getString("DZ");
				
				double XCJG = jsonobject1.getDouble("JG");
				
				double jd = jsonobject1.getDouble("JD");
				double wd = jsonobject1.getDouble("WD");
				hashmap.put("JD", new StringBuilder(String.valueOf(jd)).toString());
				hashmap.put("WD", new StringBuilder(String.valueOf(wd)).toString());
				hashmap.put("MC", new StringBuilder(String.valueOf(i + (pageSize * (page - 1)) + 1)).append(".").append(XCMC).toString());
				hashmap.put("DZ", XCDZ);
				hashmap.put("JG", new StringBuilder(String.valueOf(XCJG)).toString());
				hashmap.put("XCID", new StringBuilder(String.valueOf(XCID)).toString());
				if (ParkApplication.mLat == 0) {
					juli=new StringBuilder(String.valueOf(1.0)).toString();
					hashmap.put("juli", juli);
				} else {
					double b1 = ParkApplication.mLat * Math.PI / 180.0;
					double b2 = wd * Math.PI / 180.0;
					double dx = ParkApplication.mLon;
					double dy = jd;
					double sj = Math.pow(Math.sin((b1 - b2) / 2), 2)
							+ Math.cos(b1) * Math.cos(b2)
							* Math.pow(Math.sin((dx - dy) * Math.PI / 180 / 2), 2);
					double distance = Math.round(Math.asin(Math.sqrt(sj))
							* 2
							* EARTH_RADIUS * 10000) / 10000;
					juli=new StringBuilder(String.valueOf(distance)).toString();
					hashmap.put("juli", juli);
				}
				arraylist.add(hashmap);
			}
			break;

		}
		return arraylist;

	}

	/**
	 * Builds the list URL for AppState.menuType and passes it to startRequest; menu types other
	 * than 0, 1, 2 and 4 send nothing. Without a position fix, the coordinate and distance
	 * parameters are sent empty. With a fix, they carry mLon, mLat and the distance field.
	 */
	public void loadCurrentList() {
		String url;
		switch (AppState.menuType) {
		case 0:
			Log.i("信息1","二次dopark+fuwllllllllllll");
			if (ParkApplication.mLat == 0) {
				url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/baoyue.php")
						.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
						.append("&page=").append(page)
						.append("&perpage=")
						.append(pageSize)
						.append("&X=")
						.append("&Y=")
						.append("&FJ=")
						.toString();
				startRequest(url);
				Log.i("信息1","url"+url);
			} else {
				url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/baoyue.php")
						.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
						.append("&page=").append(page)
						.append("&perpage=").append(pageSize)
						.append("&X=").append(ParkApplication.mLon)
						.append("&Y=").append(ParkApplication.mLat)
						.append("&FJ=").append(distance)
						.toString();
				startRequest(url);
				Log.i("信息1","url  show  1000"+url);
			}
			break;
		case 1:
			if (ParkApplication.mLat == 0) {
				url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/wrongparking.php")
						.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
						.append("&page=").append(page)
						.append("&perpage=").append(pageSize)
						.append("&X=").append("&Y=").append("&FJ=")
						.toString();
				startRequest(url);
			}
			else{
				url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/wrongparking.php")
						.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
						.append("&page=").append(page)
						.append("&perpage=").append(pageSize)
						.append("&X=").append(ParkApplication.mLon)
						.append("&Y=").append(ParkApplication.mLat)
						.append("&FJ=").append(distance)
						.toString();
				startRequest(url);
				Log.i("信息1","cuoshi"+url);
				
			}
			break;
		// The reservation endpoint names its parameters LongX, LatY and JiuLi instead of X, Y and
		// FJ.
		case 2:
			if (ParkApplication.mLat == 0) {				
		url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/space_reserve.php")
		.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
		.append("&page=").append(page)
		.append("&perpage=").append(pageSize)
		.append("&LongX=").append("&LatY=").append("&JiuLi=")
		.toString();
				Log.i("信息1","url_2222"+url);	
				startRequest(url);
			}
			else{
				url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/space_reserve.php")
						.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
						.append("&page=").append(page)
						.append("&perpage=").append(pageSize)
						.append("&LongX=").append(ParkApplication.mLon)
						.append("&LatY=").append(ParkApplication.mLat)
						.append("&JiuLi=").append(distance)
						.toString();
				Log.i("信息1","url_2"+url);	
				startRequest(url);
			}
			break;
		// The car wash request carries no page, perpage or distance, so the page fields and the
		// distance filter never reach this endpoint.
		case 4:
			if (ParkApplication.mLat == 0) {
				url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/xiche.php")
						.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
						.toString();				
				startRequest(url);
			} else {
				url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/xiche.php")
						.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
						.append("&X=")
						.append(ParkApplication.mLon)
						.append("&Y=")
						.append(ParkApplication.mLat)
						.toString();				
				startRequest(url);
			}
			break;

		}

	}

	/**
	 * Wraps the URL in RequestParams under the key url and starts a new ListLoadTask, unless the
	 * previous task is still RUNNING; in that case the new URL is not sent at all. A PENDING or
	 * FINISHED task is replaced by a fresh one, because an AsyncTask can execute only once.
	 */
	public void startRequest(String s) {

		RequestParams requestparams1 = new RequestParams();
		requestparams1.put("url", s);
		if (loadTask != null) {
			ListLoadTask listloadtask1 = loadTask;
			AsyncTask.Status status = listloadtask1.getStatus();
			AsyncTask.Status status2 = AsyncTask.Status.RUNNING;
			if (status != status2) {
				ListLoadTask listloadtask2 = new ListLoadTask(this);
				loadTask = listloadtask2;
				loadTask.setCallback(resultListener);
				ListLoadTask activity = loadTask;
				RequestParams[] arequestparams={requestparams1};
				activity.execute(arequestparams);
				return;
			} else {
				return;
			}
		} else {
			ListLoadTask listloadtask2 = new ListLoadTask(this);
			loadTask = listloadtask2;
			loadTask.setCallback(resultListener);
			ListLoadTask activity = loadTask;
			RequestParams[] arequestparams={requestparams1};
			activity.execute(arequestparams);
			return;
		}
	}

	/**
	 * Decodes the raw response text. On a JSONException it throws ApiException with the parser
	 * message, a colon and the full response text as its message, keeping the original exception
	 * as the cause.
	 */
	public JSONObject parseJson(String s) throws ApiException {
		JSONObject jsonobject = null;
		try {
			Log.i("信息1","new ");
			jsonobject = new JSONObject(s);
		} catch (JSONException jsonexception) {
			Log.i("信息1","转换失败");
			Log.i("信息1",jsonexception.toString());
			String s1 = new StringBuilder(String.valueOf(jsonexception
					.getMessage()))
					.append(":").append(s).toString();
			ApiException apiexception = new ApiException(s1, jsonexception);
			throw apiexception;
		}
		return jsonobject;
	}

	/**
	 * Initialized when the activity is constructed, so it already exists when onCreate starts the
	 * first request.
	 */
	private Callback resultListener = new MainResultListener(this);

	/**
	 * Dereferences filterButton and submitButton, so onCreate calls it only after both have been
	 * looked up; backButton is looked up here.
	 */
	public void bindClickListeners() {
		filterButton.setOnClickListener(new ShowFilterClickListener(this));
		backButton = (ImageButton) findViewById(R.id.title_back);
		backButton.setOnClickListener(new BackClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));

	}

	/**
	 * Order matters: the text views and buttons must be found before loadCurrentList and
	 * bindClickListeners use them, and distance must be set before loadCurrentList so that the
	 * first request carries it.
	 */
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.yuyuetingche);

		contentLayout = (LinearLayout) findViewById(R.id.yuyuetingGclocation);

		Log.i("信息1","show 10000  list"+AppState.distanceChanged);

		submitButton = (Button) findViewById(R.id.submitButton);
		listView = (ListView) findViewById(R.id.resultList);
		titleText = (TextView) findViewById(R.id.headerText);
		countText = (TextView) findViewById(R.id.countText);
		distanceText = (TextView) findViewById(R.id.distanceText);
		unitText = (TextView) findViewById(R.id.unitText);
		prevButton = (Button) findViewById(R.id.prevButton);
		nextButton = (Button) findViewById(R.id.nextButton);
		// Without a position fix, the distance selector is hidden and requests carry empty
		// distance parameters.
		if (ParkApplication.mLat == 0) {
			distanceText.setVisibility(View.INVISIBLE);
			unitText.setVisibility(View.INVISIBLE);
		}
		if (AppState.distanceChanged) {
			Log.i("信息1","执行距离变化");
			distance = 1000;
		}

		 Log.i("信息1","juli_text    aaa"+distance);
		nextButton.setOnClickListener(new NextPageClickListener(this));
		prevButton.setOnClickListener(new PrevPageClickListener(this));

		TextView tv = (TextView) findViewById(R.id.titleText);
		// Menu 0 keeps the title from the layout.
		if (AppState.menuType == 1) {
			tv.setText("错时停车");
		} else if (AppState.menuType == 2) {
			tv.setText("预定车位");
		} else if (AppState.menuType == 4) {
			tv.setText("汽车美容");
		}
		// Hidden, yet bindClickListeners still gives it a listener.
		filterButton = (ImageButton) findViewById(R.id.filterButton);
		filterButton.setVisibility(View.INVISIBLE);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		loadCurrentList();

		bindClickListeners();

		adapter = new ParkListAdapter(this);
		// Shows titleResIds[1] when AppState.distanceChanged has set distance to 1000, otherwise
		// titleResIds[0].
		if (AppState.distanceChanged) {
			distanceText.setText(getResources().getText(titleResIds[1])
					.toString());
		} else {
			distanceText.setText(getResources().getText(titleResIds[0])
					.toString());
		}
		distanceText.setOnClickListener(new DistanceToggleClickListener(this));
		// Only menus 2 and 4 react to a row click; menu 4 also hides the submit button and the
		// distance selector.
		if (AppState.menuType == 2) {
			listView.setOnItemClickListener(new ReservationItemClickListener(
					this));
		} else if (AppState.menuType == 4) {
			submitButton.setVisibility(View.INVISIBLE);
			distanceText.setVisibility(View.INVISIBLE);
			unitText.setVisibility(View.INVISIBLE);
			listView.setOnItemClickListener(new WashItemClickListener(this));
		}

	}

	/**
	 * Unless AppState.keepMapType is set, resets to "park" the static mapType of
	 * com.cn.park.ParkApplication, a different class from the imported ParkApplication.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (AppState.keepMapType == false) {
			com.cn.park.ParkApplication.mapType = "park";
		}

	}

	/**
	 * Back sets AppState.backPressed before finishing, and the key is still passed to the
	 * superclass afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			AppState.backPressed = true;

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
	}

}
