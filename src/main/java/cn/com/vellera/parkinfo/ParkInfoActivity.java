/*
 * Shows the detail page for one car park. onCreate fills the park fields from the static Constants
 * values or from a serialized map-marker extra, then renders the name, prices, distance, space
 * counts, cover image and favourite state. Three GenericTask subclasses fetch more data on
 * background threads. ParkNextDetailTask_get fills parkDetail with sale and colour flags,
 * do_getlistdata loads the monthly card rows, and parkDetailSearchTask fills parkStateList, which
 * its listener paints into five hourly slots. Each task writes an activity field that its listener
 * reads later in onPostExecute. The favourite button rewrites the shared Constant.ParkCarList to
 * points.xml, and the navigation button posts a Handler message that starts a drive-route
 * calculation.
 */
package cn.com.vellera.parkinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.Constant;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.entity.ParkDetail;
import cn.com.vellera.entity.ParkItem;
import cn.com.vellera.map.MapActivity;
import cn.com.vellera.map.entity.MapParkItemEntity;
import cn.com.vellera.map.util.NavVoiceTTSController;
import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;
import cn.com.vellera.mine.collection.tool.PullBookParser;
import cn.com.vellera.share.UMengShare;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.HttpException;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.com.vellera.util.ToolUtil;
import cn.com.vellera.util.Utils;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.mapapi.geocoder.Geocoder;
import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.obmelix.lib.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ParkInfoActivity extends BaseActivity implements OnClickListener,
		AMapNaviViewListener {

	/**
	 * The activity itself, kept as a Context for toasts, dialogs, the adapter and the anonymous
	 * listeners.
	 */
	private Activity context;
	private UMengShare umengshare;

	private TextView titleText;
	private ImageView backImgView;
	private ImageView comehearImgView;

	private TextView nearText;
	private TextView shareText;
	private TextView collectText;
	/**
	 * Backing list of monthCardAdapter, shared by reference. Each map is one monthly card row, and
	 * parseParkJson clears and refills it.
	 */
	List<HashMap<String, String>> arraylist = null;
	/**
	 * The running hourly-state task. onPause cancels it and sets it to null, so the next
	 * doParkDetailQuery builds a fresh one.
	 */
	private GenericTask parkDetailSearchTask;
	/**
	 * Written on the background thread by parseParkDetail and read by mParkNextTaskListener_get.
	 * It stays null if the response is never parsed.
	 */
	private ParkDetail parkDetail;
	/**
	 * Shared by both detail tasks, but do_getlistdata replaces it on every run, so
	 * ParkNextDetailTask_get uses whichever instance is current.
	 */
	private CustomHttpClient httpClient;
	private PullBookParser parser;
	ParkItem item;

	private int nullcarCount = 0;
	private String tType = null;
	int weizhi = 0;
	private int allcarCount;

	/**
	 * Client used only by parkDetailSearchTask; it is created in initView.
	 */
	private CustomHttpClient httpClient_http = null;
	/**
	 * Appended in server order by parseParkWays. The listener maps entry i to the (i+1)-th coming
	 * hour.
	 */
	private List<ParkStateEntity> parkStateList = new ArrayList<ParkStateEntity>();

	/**
	 * The "count" value of the monthly card response; zero hides the whole card section.
	 */
	private int YUEKACOUNT;
	private ListView monthCardLstv;
	private Handler handler;

	private YuekaOrderAdapter monthCardAdapter;
	/**
	 * Stays true until mParkDetailTaskListener completes, whether OK or failed. onResume asks for
	 * hourly states only while it is true, but a cancelled fetch leaves it true, so it is retried
	 * on the next resume.
	 */
	private Boolean flag = true;

	private ProgressBar reloadProgressBar;
	private LinearLayout progressBarLLayout;
	private LinearLayout ll_shoufei;

	/**
	 * Copied from parkDetail by mParkNextTaskListener_get; they stay 0 until a parsed result
	 * arrives.
	 */
	public int isSale_show_BY;
	public int isSale_show_CS;
	public int isSale_show_YD;
	public int isSale_show_SWXC;
	public int isImgColor;

	private RelativeLayout monthCardLstvRLayout;
	private RelativeLayout moreRLayout;
	private TextView moreText;
	private ImageView moreImgView;
	private LinearLayout monthCardLLayout;

	/**
	 * The user's position when the page opened. It is the navigation start point and is stored
	 * with a favourite.
	 */
	private double my_lat = 0;
	private double my_lon = 0;
	/**
	 * Set when a saved favourite has the same title; it blocks adding the park twice.
	 */
	boolean isshoucang_flag = false;

	private ImageView descImgView;
	TextView nameText = null;

	private String title = null;
	private double lat = 0;
	private double lon = 0;
	private String id = null;
	private String imgUrl = null;
	private double dPrice = 0;
	private String dPriceDay = null;
	private String dPriceNight = null;
	private String dOpenTime = null;
	private String dCloseTime = null;
	private String state = null;
	/**
	 * Colour code of the park; when it is 0, getParkState returns gray for every hourly slot.
	 */
	private int state_falg = 0;
	private String address = null;
	String[] paths = new String[2];

	Bitmap bitMap;

	private TextView nullcarText, allcarText;
	TextView tv_opentime = null;
	private TextView nightpayText;
	private TextView todaypayText;
	private TextView addressText;
	JSONObject result;

	do_getlistdata cardtask;
	Geocoder coder = null;
	private TextView tv_zhifu;
	/**
	 * True while the label offers to expand the monthly list; clickMoreLayoutBtn flips it together
	 * with the adapter's mode.
	 */
	private boolean bo = true;
	private TextView fivehourText;
	private TextView fourhourText;
	private TextView threehourText;
	private TextView twohourText;
	private TextView onehourText;

	private ImageView oneHourImageView;
	private ImageView twoHourImageView;
	private ImageView threeHourImageView;
	private ImageView fourHourImageView;
	private ImageView fiveHourImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_info);
		ParkApplication.addActivity(this);

		context = this;
		Constant.Park = true;
		httpClient = new CustomHttpClient();

		// Opened from the favourites, the park comes from the Constants fields that
		// CollectionActivity fills; the flag is cleared so the next open reads the intent.
		if (Constants.tingchecang_flag) {
			Constants.tingchecang_flag = false;
			id = Constants.id;
			title = Constants.title;
			address = Constants.address;
			allcarCount = Constants.pCount;
			nullcarCount = Constants.tCount;
			tType = Constants.tType;
			imgUrl = Constants.imgUrl;
			dPrice = Constants.dPrice;
			dPriceDay = Constants.dPriceDay;
			dPriceNight = Constants.dpriceNight;
			dOpenTime = Constants.dOpenTime;
			dCloseTime = Constants.dCloseTime;
			state = Constants.state;
			state_falg = Constants.state_falg;
			lat = Constants.lat;
			lon = Constants.lon;
			my_lat = Constants.my_lat;
			my_lon = Constants.my_lon;
		}
		// When the intent carries a "markinfo" entity, its values override any taken from
		// Constants. Numbers are parsed with valueOf, so a non-numeric field throws and aborts
		// onCreate.
		Intent i = getIntent();
		if (i != null) {
			MapParkItemEntity itme = (MapParkItemEntity) i
					.getSerializableExtra("markinfo");
			if (itme != null) {

				Log.e("slx", "item--->" + itme);
				Log.e("slx", "Id--->" + itme.getList().getID());
				id = itme.getList().getID();
				Log.e("slx", "this.id--->" + this.id);
				// Y holds latitude and X holds longitude. The same values are also stored in the
				// static Constant.Park_LAT and Park_LON.
				lat = Double.valueOf(itme.getList().getY());
				lon = Double.valueOf(itme.getList().getX());
				Constant.Park_LAT = Double.valueOf(itme.getList().getY());
				Constant.Park_LON = Double.valueOf(itme.getList().getX());
				this.allcarCount = Integer.valueOf(itme.getList().getPCOUNT());
				this.nullcarCount = Integer.valueOf(itme.getList().getTCOUNT());
				this.tType = itme.getList().getTTYPE();
				this.imgUrl = itme.getList().getIMG();
				this.dPrice = Double.valueOf(itme.getList().getDPrice());
				this.dPriceDay = itme.getList().getDPriceDay();
				this.dPriceNight = itme.getList().getDPriceNight();
				state_falg = Integer.valueOf(itme.getList().getParkColor());
				state = itme.getList().getState();
				Log.e("slx", "item.getState();------>"
						+ itme.getList().getState());

				dCloseTime = itme.getList().getDCLOSETIME();
				dOpenTime = itme.getList().getDOPENTIME();
				title = itme.getList().getTITLE();
				address = itme.getList().getADDR();
				// The user position is taken from the camera target held in
				// ParkApplication.mCurrentPosition.
				my_lat = ParkApplication.mCurrentPosition.target.latitude;
				my_lon = ParkApplication.mCurrentPosition.target.longitude;
			}
		}
		// Must run after the fields are filled, because initView builds the share text and image
		// URL from title, nullcarCount, imgUrl and id.
		initView();

		// Starts the sale-flag fetch; its result arrives later through mParkNextTaskListener_get.
		doParkNextDetailQuery(this.id);

		// Titles longer than 15 characters are cut to their first 15 plus "...". A 20-character
		// title shows 15 characters and the ellipsis, while a 15-character title is shown whole.
		int length = 0;
		if (title != null) {
			length = title.length();
		}
		if (length <= 15) {
			String title_up = title.substring(0, length);
			nameText.setText(title_up);
		} else if (length > 15) {
			String title_up = title.substring(0, 15);
			nameText.setText(title_up + "...");
		}

		todaypayText.setText(dPriceDay);
		Log.e("slx", "dPriceDay--->"+dPriceDay+",dPriceNight--->"+dPriceNight);
		nightpayText.setText(dPriceNight);

		parkinfo_distance = (TextView) findViewById(R.id.distanceText);
		Log.e("slx", "lat" + lat);
		Log.e("slx", "lon" + lon);
		Log.e("slx", "ParkApplication.mLat" + ParkApplication.mLat);
		Log.e("slx", "ParkApplication.mLon" + ParkApplication.mLon);

		// Distance is measured from ParkApplication.mLat and mLon, not from my_lat and my_lon, and
		// Utils.getDistance returns it as display text.
		String distanceStr = Utils.getDistance(new LatLng(ParkApplication.mLat,
				ParkApplication.mLon), new LatLng(lat, lon));

		parkinfo_distance.setText(distanceStr);

		Log.e("slx", "state----->" + state);
		// For state "P1005.jpg" the free count is replaced by a fixed label; the total is shown in
		// both cases.
		if (!state.equals("P1005.jpg")) {
			nullcarText.setText("空车位:" + this.nullcarCount);
			allcarText.setText("总车位:" + this.allcarCount);
		} else {
			nullcarText.setText("未知");
			allcarText.setText("总车位:" + this.allcarCount);
		}

		// Saved favourites are kept in points.xml on external storage
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				File file = new File(sdCardDir, "points.xml");
				InputStream inputStream = new FileInputStream(file);

				Constant.ParkCarList = parser.parse(inputStream);
			}

		} catch (Exception e) {
			Log.e("XML", String.valueOf(e.getMessage()));
		}

		// Favourites are matched by title only, so two parks with the same title count as one
		// saved entry.
		for (int j = 0; j < Constant.ParkCarList.size(); j++) {

			Log.e("slx", "title------->" + title
					+ "Constant.listpoint.get(i).getTitle()--->"
					+ Constant.ParkCarList.get(j).getTitle());

			if (Constant.ParkCarList.get(j).getTitle().equals(title)) {
				isshoucang_flag = true;
				break;
			}
		}

		if (isshoucang_flag == true) {
			collectText.setText("已收藏");
			collectText.setCompoundDrawablesWithIntrinsicBounds(
					(R.drawable.parkinfo_collect_icon_yes), 0, 0, 0);
		} else {
			collectText.setText("收藏");
			collectText.setCompoundDrawablesWithIntrinsicBounds(
					(R.drawable.parkinfo_collect_icon_no), 0, 0, 0);
		}

		// When the park is not yet saved, copies every field into a ParkCarEntity, appends it and
		// flips the label and icon. In both branches the whole list is then written back to
		// points.xml.
		collectText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isshoucang_flag == true) {
					ToolUtil.ToastContent(context,
							"已经收藏过此停车场，不能重复收藏");
				} else {
					ParkCarEntity p = new ParkCarEntity();
					p.setMy_lat(my_lat);
					p.setMy_lon(my_lon);
					p.setTitle(title);
					p.setId(id);
					p.setAddress(address);

					p.setpCount(allcarCount);
					p.settCount(nullcarCount);
					p.settType(tType);
					p.setImgUrl(imgUrl);
					p.setdPrice(dPrice);
					p.setdPriceDay(dPriceDay);
					p.setdPriceNight(dPriceNight);
					p.setdOpenTime(dOpenTime);
					p.setdCloseTime(dCloseTime);
					p.setState(state);
					p.setState_falg(state_falg);
					p.setLat(lat);
					p.setLon(lon);

					Constant.ParkCarList.add(p);

					collectText.setText("已收藏");
					collectText.setCompoundDrawablesWithIntrinsicBounds(
							(R.drawable.parkinfo_collect_icon_yes), 0, 0, 0);
					Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
					isshoucang_flag = true;
				}

				// Serializes the entire list, so the file always mirrors Constant.ParkCarList
				// rather than just the new entry.
				try {
					String xml = parser.serialize(Constant.ParkCarList);

					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						try {
							File sdCardDir = Environment
									.getExternalStorageDirectory();
							File file = new File(sdCardDir, "points.xml");
							// Whatever the file held is deleted before writing. RandomAccessFile
							// in "rw" mode then recreates it empty, seek lands at offset 0, and
							// the XML replaces the old content instead of being appended.
							if (!file.exists())
								file.createNewFile();
							if (file.exists()) {
								file.delete();
							}

							Log.i("XML", xml + "");

							RandomAccessFile raf = new RandomAccessFile(file,
									"rw");
							raf.seek(file.length());
							// Written as UTF-8 bytes. Failures inside this inner block are
							// silently dropped, and the outer catch only logs serializer errors.
							raf.write(xml.getBytes(HTTP.UTF_8));
							raf.close();
							Log.e("slx", "写入xml文件中");
						} catch (Exception e) {
						}
					}
				} catch (Exception e) {
					Log.e("信息1", e.getMessage());
				}

			}
		});

		AQuery aq = new AQuery(this);
		// The same test as in initView: a path without "parkapp" gets ParkApplication.mApiUrl
		// prepended.
		if (!this.imgUrl.contains("parkapp")) {
			this.imgUrl = ParkApplication.mApiUrl + this.imgUrl;

		}
		BitmapAjaxCallback cb = new BitmapAjaxCallback();

		// Renders the default description drawable into a bitmap that serves as the placeholder
		// while AQuery loads imgUrl. ARGB_8888 is used when the drawable is not opaque, otherwise
		// RGB_565 with half the bytes per pixel.
		Drawable drawable = getResources().getDrawable(R.drawable.parkinfo_desc_img);
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		cb.preset(bitmap).url(this.imgUrl).animation(-1).ratio(1);
		aq.id(R.id.descImgView).image(cb);

		// Runs on the main thread and reacts to any message, whatever its what value. It sets the
		// speech controller as the navigation listener, uses exactly one start and one end point,
		// and asks for a default drive route. The route result goes to that listener, not to this
		// activity.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				NavVoiceTTSController ttsManager = NavVoiceTTSController
						.getInstance(ParkInfoActivity.this);
				ttsManager.init();
				AMapNavi.getInstance(ParkInfoActivity.this).setAMapNaviListener(
						ttsManager);
				mStartPoints.clear();
				mStartPoints.add(new NaviLatLng(my_lat, my_lon));
				mEndPoints.clear();
				mEndPoints.add(new NaviLatLng(lat, lon));
				Log.i("LAO", "my_lat:" + my_lat + "  my_lon" + my_lon);
				Log.i("LAO", "lat:" + lat + "  lon" + lon);
				AMapNavi.getInstance(ParkInfoActivity.this)
						.calculateDriveRoute(mStartPoints, mEndPoints, null,
								AMapNavi.DrivingDefault);

			}
		};
	}

	/**
	 * Binds the views and listeners and prepares sharing. It needs setContentView done and title,
	 * id, imgUrl and nullcarCount already set.
	 */
	public void initView() {

		if (!this.imgUrl.contains("parkapp")) {
			this.imgUrl = ParkApplication.mApiUrl + this.imgUrl;
		}
		// For title "A" with 12 free spaces the share text becomes "Hi!A还有空车位12个"; the link
		// carries the park id.
		String content = "Hi!" + this.title + "还有空车位" + nullcarCount + "个";
		String targetUrl = "http://www.parkapp.example/space.php?do=parking_detail&id="
				+ id;
		umengshare = new UMengShare(context, content, this.imgUrl);
		umengshare.AddWeixinAndCircleShare(content, content, targetUrl,
				this.imgUrl);
		ll_shoufei = (LinearLayout) findViewById(R.id.ll_shoufei);
		// The charges layout is hidden from the start, and nothing in this activity shows it
		// again.
		ll_shoufei.setVisibility(View.GONE);
		tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
		tv_zhifu.setOnClickListener(this);
		backImgView = (ImageView) findViewById(R.id.backImgView);
		backImgView.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("停车场详情");
		comehearImgView = (ImageView) findViewById(R.id.comehearImgView);
		comehearImgView.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.nameText);
		httpClient_http = new CustomHttpClient();

		addressText = (TextView) findViewById(R.id.addressText);
		addressText.setText(this.address);
		// Tapping the address returns result code 0 to the caller and closes the page. The intent
		// is only result data; it is never started.
		addressText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MapActivity.class);
				setResult(0, intent);
				finish();
			}
		});

		collectText = (TextView) findViewById(R.id.collectText);
		this.parser = new PullBookParser();
		shareText = (TextView) findViewById(R.id.shareText);
		shareText.setOnClickListener(this);
		nearText = (TextView) findViewById(R.id.nearText);
		nearText.setOnClickListener(this);
		descImgView = (ImageView) findViewById(R.id.descImgView);
		descImgView.setScaleType(ScaleType.FIT_XY);
		allcarText = (TextView) findViewById(R.id.allcarText);
		nullcarText = (TextView) findViewById(R.id.nullcarText);

		todaypayText = (TextView) findViewById(R.id.todaypayText);
		nightpayText = (TextView) findViewById(R.id.nightpayText);

		oneHourImageView = (ImageView) findViewById(R.id.onehourImgView);
		twoHourImageView = (ImageView) findViewById(R.id.twohourImgView);
		threeHourImageView = (ImageView) findViewById(R.id.threehourImgView);
		fourHourImageView = (ImageView) findViewById(R.id.fourhourImgView);
		fiveHourImageView = (ImageView) findViewById(R.id.fivehourImgView);

		onehourText = (TextView) findViewById(R.id.onehourText);
		twohourText = (TextView) findViewById(R.id.twohourText);
		threehourText = (TextView) findViewById(R.id.threehourText);
		fourhourText = (TextView) findViewById(R.id.fourhourText);
		fivehourText = (TextView) findViewById(R.id.fivehourText);

		monthCardLLayout = (LinearLayout) findViewById(R.id.monthCardLLayout);

		arraylist = new ArrayList<HashMap<String, String>>();
		// The adapter holds the same list object, so parseParkJson only refills it and calls
		// notifyDataSetChanged.
		monthCardAdapter = new YuekaOrderAdapter(context, arraylist);
		monthCardLstv = (ListView) findViewById(R.id.monthCardLstv);
		monthCardLstv.setAdapter(monthCardAdapter);
		monthCardLstv.setFocusable(false);

		moreRLayout = (RelativeLayout) findViewById(R.id.moreRLayout);
		moreRLayout.setOnClickListener(this);
		moreText = (TextView) findViewById(R.id.moreText);
		moreImgView = (ImageView) findViewById(R.id.moreImgView);

		monthCardLstvRLayout = (RelativeLayout) findViewById(R.id.monthCardLstvRLayout);

		progressBarLLayout = (LinearLayout) findViewById(R.id.progressLLayout);
		reloadProgressBar = (ProgressBar) findViewById(R.id.reloadProgressBar);
	}

	@Override
	public void onClick(View view) {
		// Each branch is keyed by the view id registered in initView.
		switch (view.getId()) {
		case R.id.backImgView:

			finish();
			break;
		case R.id.comehearImgView:

			clickComeHearBtn();
			break;

		case R.id.tv_zhifu:
			// The pay view only sets the shared Constant.Park flag.
			Constant.Park = true;
			break;

		case R.id.moreRLayout:

			clickMoreLayoutBtn();
			break;

		case R.id.shareText:
			umengshare.OpenShare();
			break;


		case R.id.nearText:
			clickNearBtn();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	public void clickMoreLayoutBtn() {

		// Toggling only applies to more than 3 rows. The adapter's change() switches its own
		// display mode, and bo keeps the label and arrow in step; with 3 or fewer rows a toast is
		// shown instead.
		if (arraylist.size() > 3) {
			bo = !bo;
			monthCardAdapter.change();
			monthCardAdapter.notifyDataSetChanged();
			if (bo == true) {
				moreText.setText("展开全部包月");
				moreImgView.setImageResource(R.drawable.jiantouxia);
			} else {
				moreText.setText("收起全部包月");
				moreImgView.setImageResource(R.drawable.jiantoushang);
			}
		} else {
			ToolUtil.ToastContent(context, "已加载完毕");
		}
	}

	public void clickComeHearBtn() {
		// The handler ignores the message code; any message starts route calculation with the
		// current my_lat, my_lon, lat and lon.
		handler.sendEmptyMessage(1);
	}

	public void clickBackBtn() {
		finish();
	}

	public void clickNearBtn() {

	}

	/**
	 * A single confirm button with a null listener, which only dismisses the dialog.
	 */
	protected void showDialog(String str) {
		new AlertDialog.Builder(context).setMessage(str).setPositiveButton(
				"确定", null).show();
	}

	public void init_monthly_card_list(String id) {

		// The URL is built from the id field. The app key is masked before the URL is logged.
		String url = "http://www.parkapp.example/upload/home/interface/onsale/yueka.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&CCID="
				+ this.id;

		Log.e("slx", "url-->" + url.replaceAll("appkey=[^&]*", "appkey=***"));

		do_get_order(url);
	}

	private void do_get_order(String url) {
		TaskParams params = new TaskParams();
		params.put("url", url);
		// Only one monthly-card task runs at a time; a request made while one is RUNNING is
		// dropped.
		if (cardtask == null
				|| cardtask.getStatus() != GenericTask.Status.RUNNING) {
			cardtask = new do_getlistdata();
			cardtask.setListener(do_record_listener);
			cardtask.execute(params);

		}

	}

	/**
	 * Fetches the monthly card JSON. It stores the object in the activity field result for
	 * do_record_listener to read on the UI thread.
	 */
	class do_getlistdata extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			String url = (String) params[0].get("url");
			httpClient = new CustomHttpClient();

			try {
				HttpResponse response = httpClient.get(url);
				int status = response.getStatusLine().getStatusCode();
				// A non-200 status returns FAILED, so the listener parses only a fresh result.
				if (status == 200) {
					String result_string = "";
					try {
						result_string = EntityUtils.toString(response
								.getEntity());
					} catch (ParseException e) {
						throw new HttpException("ParseException" + e);
					} catch (IOException e) {
						throw new HttpException("IOException" + e);
					}
					// Everything before the first "{" is discarded and CRLF becomes LF. With no
					// "{" in the body, substring(-1) throws, the outer catch turns it into FAILED,
					// and result keeps its old value.
					String string = result_string
							.substring(result_string.indexOf("{"));
					string = string.replace("\r\n", "\n");
					result = new JSONObject(string);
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
	 * Same single-run guard as do_get_order, applied to the sale-flag task.
	 */
	private void doParkNextDetailQuery(String id) {
		TaskParams params = new TaskParams();
		params.put("id", id);
		Log.i("信息1", "get1");
		if (task == null || task.getStatus() != GenericTask.Status.RUNNING) {
			task = new ParkNextDetailTask_get();
			task.setListener(mParkNextTaskListener_get);
			task.execute(params);

		}

	}

	private ParkNextDetailTask_get task;
	private TaskListener mParkNextTaskListener_get = new TaskAdapter() {

		@Override
		public String getName() {
			return "parkNextTask";
		}

		public void onPostExecute(GenericTask task, TaskResult results) {
			// The null check is needed because ParkNextDetailTask_get returns OK even for a
			// non-200 status, without parsing anything.
			if (results == TaskResult.OK && parkDetail != null) {
				Log.i("信息1", "get7");
				isImgColor = parkDetail.getImgColor();
				isSale_show_BY = parkDetail.getIsSaleBY();
				isSale_show_CS = parkDetail.getIsSaleCS();
				isSale_show_SWXC = parkDetail.getIsSaleSWXC();
				isSale_show_YD = parkDetail.getIsSaleYD();
			}
		};

		@Override
		public void onCancelled(GenericTask task) {
			super.onCancelled(task);
		}
	};


	/**
	 * Turns a successful monthly card fetch into list rows and layout visibility.
	 */
	private TaskListener do_record_listener = new TaskAdapter() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult results) {

			if (results == TaskResult.OK) {
				Log.e("slx", "result--->" + result);
				parseParkJson(result);
			}


		}

		// A nonzero count shows the section and rebuilds one map per "List" entry, tagged with
		// this park's id, name and address. Zero hides it, leaving monthCardLLayout INVISIBLE so
		// it keeps its space. Any JSON error is swallowed after the clear, so the list may be
		// empty or partly filled.
		private void parseParkJson(JSONObject result2) {

			try {
				Log.e("slx", "money--->获取信息成功11111");

				arraylist.clear();

				YUEKACOUNT = result2.getInt("count");

				Log.e("slx", "count--->" + YUEKACOUNT + "获取信息成功");

				if (YUEKACOUNT != 0) {
					monthCardLstvRLayout.setVisibility(View.VISIBLE);
					progressBarLLayout.setVisibility(View.GONE);
					moreRLayout.setVisibility(View.VISIBLE);
					monthCardLLayout.setVisibility(View.VISIBLE);

					JSONArray array = result2.getJSONArray("List");

					Log.e("slx", "array.length()--->" + array.length());

					for (int i = 0; i < array.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = array.getJSONObject(i);

						int type = obj.getInt("Type");
						String dingdanid = obj.getString("YWID");
						String num = obj.getString("YKSL");
						String price = obj.getString("YKJG");
						String begindate = obj.getString("KKSJ");
						String stopdate = obj.getString("JJSS");

						map.put("dingdanid", dingdanid);
						map.put("begindate", begindate);
						map.put("stopdate", stopdate);
						map.put("type", type + "");
						map.put("price", price);
						map.put("num", num);
						map.put("PARK_ID", id);
						map.put("PARK_NAME", title);
						map.put("PARK_ADDRESS", address);
						arraylist.add(map);
					}

					monthCardAdapter.notifyDataSetChanged();
					Log.e("slx", "arraylist--->" + arraylist.size());
				} else {
					monthCardLstvRLayout.setVisibility(View.GONE);
					progressBarLLayout.setVisibility(View.GONE);
					moreRLayout.setVisibility(View.GONE);
					monthCardLLayout.setVisibility(View.INVISIBLE);
					Log.e("slx", "获取的数据条数为---->" + YUEKACOUNT);
				}

			} catch (Exception e) {
			}

		}

	};

	/**
	 * Uses the spherical law of cosines with an earth radius of 6371, then rounds half-up to two
	 * decimals, so 1.23456 becomes 1.23. The park coordinates are divided by 1E6 before conversion
	 * to radians, while bMapLat and bMapLon are used as they are. Identical points give acos(1) =
	 * 0.
	 */
	public double getDistance() {

		double R = 6371;
		double distance = 0;

		double lat1 = ParkApplication.bMapLat * (Math.PI / 180);
		double lat2 = (lat / 1E6) * (Math.PI / 180);
		double lon1 = ParkApplication.bMapLon * (Math.PI / 180);
		double lon2 = (lon / 1E6) * (Math.PI / 180);
		Log.e("slx", "ParkApplication.bMapLat--->" + ParkApplication.bMapLat + "ParkApplication.bMapLon--->" + ParkApplication.bMapLon);
		Log.e("slx", "lat--->" + (lat / 1E6) + "lon--->" + lon / 1E6);
		distance = (R * (Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1))));
		Log.e("slx", "通过方法计算的距离--->" + distance);
		BigDecimal bd = new BigDecimal(distance);
		distance = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		return distance;

	}

	/**
	 * Fetches the park's sale and colour flags by id. A non-200 status skips parsing but still
	 * yields OK.
	 */
	private class ParkNextDetailTask_get extends GenericTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			String id = (String) params[0].get("id");
			String url = "http://www.parkapp.example/upload/home/interface/androidapp/parkinfo.php?action=MapInfo&id="
					+ id;
			try {
				// The cancel checks keep a cancelled task from issuing the request or writing
				// parkDetail.
				if (!isCancelled()) {
					HttpResponse response = httpClient.get(url);
					int status = response.getStatusLine().getStatusCode();
					if (status == 200) {
						String result_string;
						try {
							result_string = EntityUtils.toString(response
									.getEntity());
							Log.i("信息1", "get3<<<" + result_string);
							if (!isCancelled()) {
								Log.i("信息1", "get4");
								parseParkDetail(result_string);
							}
						} catch (Exception e) {
							e.printStackTrace();
							return TaskResult.FAILED;
						}
					}
				}

			} catch (HttpException e) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;

		}

		/**
		 * Reads only the first object of the returned array. A missing key throws, and
		 * _doInBackground turns that into FAILED.
		 */
		private void parseParkDetail(String result_string1) throws Exception {
			Log.i("信息1", "get4");
			JSONArray info = Utils.asJSONArray(result_string1);
			JSONObject object = info.getJSONObject(0);

			Log.i("信息1", "get5");
			parkDetail = new ParkDetail();
			Log.i("信息1", "get6");
			parkDetail.setIsSaleBY(object.getInt("IsSaleBY"));
			parkDetail.setIsSaleCS(object.getInt("IsSaleCS"));
			parkDetail.setIsSaleYD(object.getInt("IsSaleYD"));
			parkDetail.setIsSaleSWXC(object.getInt("IsSaleSWXC"));
			parkDetail.setImgColor(object.getInt("ImgColor"));
		}
	}

	/**
	 * Fetches the hourly park states for the id; the results land in parkStateList.
	 */
	private class parkDetailSearchTask extends GenericTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			Log.i("信息1", "background");
			String id = (String) params[0].get("id");
			String url = "http://www.parkapp.example/upload/home/androidapp/parkenex.php?action=MapEnEx&id="
					+ id;

			try {
				if (!isCancelled()) {
					Log.i("信息1", "background1");

					HttpResponse response = httpClient_http.get(url);
					Log.i("信息1", "background........");
					int status = response.getStatusLine().getStatusCode();
					Log.i("信息1", "background5");
					if (status == HttpStatus.SC_OK) {
						String result_string;
						try {

							result_string = EntityUtils.toString(response
									.getEntity());
							JSONObject result = Utils
									.asJSONObject(result_string);
							if (!isCancelled()) {
								Log.i("信息1", "background2");
								parseParkWays(result);
								Log.i("信息1", "background3");
							}
						} catch (Exception e) {
							return TaskResult.FAILED;
						}
					}
				}
			} catch (HttpException e) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
		/**
		 * Each "zhishu" entry becomes a ParkStateEntity built from its DtTime and state strings,
		 * appended in array order.
		 */
		private void parseParkWays(JSONObject result) throws JSONException {
			Log.i("信息1", "parkways");
			JSONArray stateArray = result.getJSONArray("zhishu");
			for (int i = 0; i < stateArray.length(); i++) {
				JSONObject obj = stateArray.getJSONObject(i);
				String time = obj.getString("DtTime");
				String state = obj.getString("state");
				parkStateList.add(new ParkStateEntity(time, state));
			}
		}
	}


	private TaskListener mParkDetailTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "parkWaysTask";
		}

		public void onPostExecute(GenericTask task, TaskResult results) {
			// Any completion, OK or failed, stops later resumes from fetching again and hides the
			// progress views.
			flag = false;
			reloadProgressBar.setVisibility(View.GONE);
			progressBarLLayout.setVisibility(View.GONE);
			Log.i("信息1", "onPostExecute");
			if (results == TaskResult.OK) {
				if (parkStateList.size() > 0) {
					// Slots are painted only when there are more than 2 entries, and at most the
					// first five are used. With 1 or 2 entries nothing changes even on OK.
					if (parkStateList.size() > 2) {

						int hou = ToolUtil.getTimeHH();
						Log.e("slx", "hou99999999--->" + hou);

						// Slot i shows entry i, the state of the (i+1)-th coming hour
						for (int i = 0; i < parkStateList.size(); i++) {
							// Only values above 24 wrap. With hou = 22, the slots read 23, 24 and
							// then 1 for i = 0, 1 and 2.
							int hour = hou + i + 1;
							if (hour > 24) {
								hour = hour - 24;
							}
							if (i == 0) {
								oneHourImageView.setImageResource(getParkState(parkStateList.get(i)
										.getState()));
								onehourText.setText(hour + "时");
							} else if (i == 1) {
								twoHourImageView.setImageResource(getParkState(parkStateList.get(i)
										.getState()));
								twohourText.setText(hour + "时");
							} else if (i == 2) {
								threeHourImageView.setImageResource(getParkState(parkStateList.get(i)
										.getState()));
								threehourText.setText(hour + "时");
							} else if (i == 3) {
								fourHourImageView.setImageResource(getParkState(parkStateList.get(i)
										.getState()));
								fourhourText.setText(hour + "时");
							} else if (i == 4) {
								fiveHourImageView.setImageResource(getParkState(parkStateList.get(i)
										.getState()));
								fivehourText.setText(hour + "时");
							}
						}
					}
				}

			} else {
				Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT)
						.show();

			}
		};

		// When state_falg is 0 every slot is gray. Otherwise "P1001.jpg" or "P1002.jpg" gives
		// green, "P1003.jpg" gives yellow and any other value gives red, all compared
		// case-insensitively.
		public int getParkState(String state) {
			int carId = R.color.green_park;

			if (state_falg == 0) {
				carId = R.color.gray_park;
			} else if (state.equalsIgnoreCase("P1001.jpg")
					|| state.equalsIgnoreCase("P1002.jpg")) {
				carId = R.color.green_park;
			} else if (state.equalsIgnoreCase("P1003.jpg")) {
				carId = R.color.yellow_park;
			} else {
				carId = R.color.red_park;
			}

			return carId;
		}

		@Override
		public void onCancelled(GenericTask task) {
			// Cancelling hides progress but leaves flag true, so onResume fetches the states
			// again.
			super.onCancelled(task);
			reloadProgressBar.setVisibility(View.GONE);
			progressBarLLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Blocking network read on the calling thread. It returns only the first line of the response,
	 * an empty string for an empty body, and null when the connection or read throws.
	 */
	public String getrukou(String id) {
		String returnStr = null;
		String path = "http://www.parkapp.example/upload/home/androidapp/parkenex.php?action=MapEnEx&id="
				+ id;

		try {
			URL myUrl = new URL(path);
			URLConnection con = myUrl.openConnection();

			BufferedReader bfr = new BufferedReader(new InputStreamReader(con
					.getInputStream()));

			returnStr = "";
			String tem = bfr.readLine();
			if (tem != null)
				returnStr += tem;
		} catch (Exception e) {
		}

		return returnStr;
	}

	/**
	 * Blocking download on the calling thread. It returns null on a non-200 status or an I/O
	 * error, and also when BitmapFactory cannot decode the stream.
	 */
	public Bitmap getBitmMap(String url) {
		Bitmap bmp = null;

		HttpGet httpRequest = new HttpGet(url);

		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();

				InputStream is = httpEntity.getContent();

				bmp = BitmapFactory.decodeStream(is);

				is.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		JPushInterface.onPause(this);
		// Only the hourly-state task is cancelled here; the monthly-card and sale-flag tasks keep
		// running.
		if (parkDetailSearchTask != null) {
			parkDetailSearchTask.cancel(true);
			parkDetailSearchTask = null;
		}
	}

	@Override
	protected void onResume() {
		Log.i("信息1", "onResume");
		Log.e("slx", "onResume init_monthly_card_list");
		// The monthly cards are reloaded on every resume, while the hourly states are requested
		// only until a fetch completes.
		init_monthly_card_list(this.id);
		if (flag) {
			doParkDetailQuery(this.id);
		}
		super.onResume();
		JPushInterface.onResume(this);
	}

	public void doParkDetailQuery(String id) {
		Log.i("信息1", "doParkDetail");
		TaskParams params = new TaskParams();
		params.put("id", id);
		// Same single-run guard as the other tasks; a fresh task object is built for each run
		// because an AsyncTask-style task can only be executed once.
		if (parkDetailSearchTask == null
				|| parkDetailSearchTask.getStatus() != GenericTask.Status.RUNNING) {
			parkDetailSearchTask = new parkDetailSearchTask();
			parkDetailSearchTask.setListener(mParkDetailTaskListener);
			parkDetailSearchTask.execute(params);
		}
	}

	/**
	 * Each holds one point, cleared and refilled by the handler before every route request.
	 */
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();

	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

	/**
	 * Navigation view callbacks required by the implemented interface; none of them react in this
	 * activity.
	 */
	@Override
	public void onNaviSetting() {

	}

	@Override
	public void onNaviCancel() {

	}

	@Override
	public void onNaviMapMode(int arg0) {

	}

	@Override
	public void onNaviTurnClick() {

	}

	@Override
	public void onNextRoadClick() {

	}

	@Override
	public void onScanViewButtonClick() {

	}

	@Override
	public void onLockMap(boolean arg0) {

	}

	/**
	 * Bound in onCreate rather than initView, and set once from Utils.getDistance.
	 */
	private TextView parkinfo_distance;
}
