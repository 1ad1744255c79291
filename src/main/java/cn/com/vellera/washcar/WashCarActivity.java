/*
 * Shows the detail screen of one car-wash site: its name, address, small- and large-car prices,
 * straight-line distance, phone number, picture, and the monthly cards on sale there. Site data
 * comes from static fields in Constants when the screen is opened from favourites, and otherwise
 * from a WashItem parcel in the intent. The favourites XML on external storage is read at creation
 * to set the collect button, and the whole file is rewritten on every collect tap. Each resume
 * fetches the monthly cards on a background task; its JSON lands in the shared result field and is
 * split into two lists that back the two card adapters. The go-here button computes a route on a
 * worker thread, then posts to a main-thread Handler that starts Baidu navigation or the
 * route-plan screen.
 */
package cn.com.vellera.washcar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.entity.ParkDetail;
import cn.com.vellera.entity.WashItem;
import cn.com.vellera.lib.baidunavi.BaiduNaviUtil;
import cn.com.vellera.map.MyLocationOverlay;
import cn.com.vellera.map.NaviRouteMap;
import cn.com.vellera.map.RoutePlanActivity;
import cn.com.vellera.mine.collection.CollectionActivity;
import cn.com.vellera.mine.collection.tool.PullBookParser;
import cn.com.vellera.mine.collection.washcar.WashCarEntity;
import cn.com.vellera.near.NearSearchActivity;
import cn.com.vellera.parkinfo.MyListView;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.HttpException;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.com.vellera.util.MapUtil;
import cn.com.vellera.washcar.adapter.WashCarAdapter;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.geocoder.Geocoder;
import com.amap.mapapi.route.Route;
import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.baidu.navisdk.BaiduNaviManager;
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WashCarActivity extends BaseActivity {
    /**
     * Favourites file name, resolved against the external storage root both when it is read at
     * creation and when it is rewritten after a collect tap.
     */
    private static final String FILE_NAME = "washpoints.xml";
	private WashCarAdapter ls_small_cardAdapter;
	private WashCarAdapter ls_big_cardAdapter;
	/**
	 * Expanded or collapsed state for the card toggles; true matches the collapsed label 展开全部包月,
	 * and each toggle tap flips it.
	 */
	private boolean bo = true;
	private ImageView iv_more, iv_more2;
	private RelativeLayout rl_washcar_more, rl_washcar_more2;
	private TextView tv_more, tv_more2;
	private LinearLayout ll_washcar_small_monthly_card,
			ll_washcar_big_monthly_card, ll_smallloading, ll_bigloading;
	private RelativeLayout rl_smallcar_card, rl_bigcar_card;
	private MyListView ls_smallcar_card;
	private MyListView ls_bigcar_card;
	private Context mcontext;
	/**
	 * Backing lists for the small- and large-car adapters. The adapters are built on these same
	 * instances, so the JSON parser clears and refills them in place and then only calls
	 * notifyDataSetChanged.
	 */
	private List<HashMap<String, String>> smallarraylist = null;
	private List<HashMap<String, String>> bigarraylist = null;
	private CustomHttpClient httpClient;
	WashItem washitem;
	private String title, id, address, Dhh, TP;
	private RelativeLayout wash_phone_call;
	/**
	 * lat and lon hold the site position in microdegrees (degrees times 1E6), as getDistance
	 * divides them by 1E6; my_lat and my_lon come in the same integer form from the caller.
	 */
	private double dPrice, xPrice, lat, lon, my_lat;
	private double my_lon;
	private double mLat_end;
	private double mLon_end;
	private TextView tv_washcar_big_price, tv_washcar_small_price,
			tv_washcar_address, tv_washcar_distance;
	static MyLocationOverlay mLocationOverlay;
	/**
	 * WASHYUEKACOUNT is the card count from the last parsed response; state_falg is copied from
	 * the source and stored with a favourite.
	 */
	private int state_falg, WASHYUEKACOUNT;

	private PullBookParser parser;// xml序列化
	private SpannableStringBuilder builder;
	public int isSale_show_SWXC, isSale_show_CS, isSale_show_BY, isSale_show_YD;

	/**
	 * Set by the route thread; when true the destination degrees go to end_lat and end_lon without
	 * MapUtil conversion.
	 */
	private boolean isDestNull = false;

	// color
	public int isImgColor;

	// 收藏夹标记
	boolean isshoucang_flag = false;

	private Boolean flag = true;

	LinearLayout flag_re;

	ImageView imgPark = null;// 洗车场图片
	String[] paths = new String[2];
	TextView tv_washcar_name = null;// 洗车场名字
	ImageView btn_back = null;// 返回按钮
	ImageButton btn_zhouweisousuo = null;// 周边搜索按钮
	ImageButton btn_weibofenxiang = null;// 微博分享按钮
	ImageButton washcar_go_btn = null;// 去这里按钮
	RelativeLayout btn_xiangxixinxi = null;// 详细信息按钮

	// bitMap
	Bitmap bitMap;

	/**
	 * Last monthly-card response. do_getlistdata writes it in the background, and
	 * do_record_listener reads it once the task reports OK.
	 */
	JSONObject result;
	private TextView titleText;
	
	private ImageButton collectText;
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This acts on the Back key only. Flag 1 leaves the site point in Constants for
		// the caller and closes. Flag 2 reopens the favourites list. Any other value leaves the
		// key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && Constants.carwash_info_flag == 1) {// 标记1洗车场执行该方法
			// lat already holds microdegrees, so dividing by 1E7 and multiplying back gives about
			// the same value: 39146270 / 1E7 = 3.914627, times 1E7 = 39146270, then cast to int.
			Constants.geopoint_wash = new GeoPoint((int) (lat / 1E7 * 1E7),
					(int) (lon / 1E8 * 1E8));
			Constants.wash_int = 1;
			Constants.w = true;
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && Constants.carwash_info_flag == 2) {// 标记2收藏夹执行该方法
			Intent i = new Intent(WashCarActivity.this, CollectionActivity.class);
			startActivity(i);
			finish();
		}
		// Even after finish() the key is still passed to the superclass, so the default Back
		// handling runs as well.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		System.out.println("onActivityResult<<<<" + requestCode);
		// Returning from any started activity reloads the cards; do_get_order skips the request if
		// the previous one is still running.
		init_monthly_card_list(id);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.washcar_info);
		mcontext = this;
		// Marks the wash screen as the active detail type in the shared Constants flags.
		Constants.Park = false;
		Constants.Wash = true;

		smallarraylist = new ArrayList<HashMap<String, String>>();
		bigarraylist = new ArrayList<HashMap<String, String>>();
		ls_smallcar_card = (MyListView) findViewById(R.id.ls_smallcar_card);
		ls_bigcar_card = (MyListView) findViewById(R.id.ls_bigcar_card);

		ls_small_cardAdapter = new WashCarAdapter(mcontext, smallarraylist);

		ls_big_cardAdapter = new WashCarAdapter(mcontext, bigarraylist);
		ls_smallcar_card.setAdapter(ls_small_cardAdapter);
		ls_bigcar_card.setAdapter(ls_big_cardAdapter);
		rl_washcar_more = (RelativeLayout) findViewById(R.id.rl_washcar_more);
		rl_washcar_more2 = (RelativeLayout) findViewById(R.id.rl_washcar_more2);
		tv_more = (TextView) findViewById(R.id.moreText);
		iv_more = (ImageView) findViewById(R.id.moreImgView);
		tv_more2 = (TextView) findViewById(R.id.tv_more2);
		iv_more2 = (ImageView) findViewById(R.id.iv_more2);
		foot = (LinearLayout) findViewById(R.id.foot);

		rl_smallcar_card = (RelativeLayout) findViewById(R.id.rl_smallcar_card);
		rl_bigcar_card = (RelativeLayout) findViewById(R.id.rl_bigcar_card);
		ll_bigloading = (LinearLayout) findViewById(R.id.ll_bigloading);
		ll_smallloading = (LinearLayout) findViewById(R.id.ll_smallloading);
		ll_washcar_big_monthly_card = (LinearLayout) findViewById(R.id.ll_washcar_big_monthly_card);
		ll_washcar_small_monthly_card = (LinearLayout) findViewById(R.id.ll_washcar_small_monthly_card);
		btn_zhouweisousuo = (ImageButton) findViewById(R.id.ib_zhoubiansousuo);
		collectText = (ImageButton) findViewById(R.id.ib_washcar_shoucang1);

		// Opened from favourites: the caller put the site data in Constants. The flag is cleared
		// here so the next open reads the intent instead, and daohang_flag is raised.
		if (Constants.xichecang_flag == true)// 从收藏跳转过来设置传递
		{
			Log.e("slx", "从收藏夹跳过来滴");
			title = Constants.washtitle;
			id = Constants.washid;
			Log.e("slx", "washid" + Constants.washid);
			dPrice = Constants.washdPrice;
			xPrice = Constants.washxPrice;
			state_falg = Constants.washstate_falg;
			address = Constants.washaddress;
			lat = Constants.washlat;
			lon = Constants.washlon;
			my_lat = Constants.washmy_lat;
			my_lon = Constants.washmy_lon;
			TP = Constants.washTP;
			Dhh = Constants.washDhh;
			Constants.xichecang_flag = false;
			Constants.daohang_flag = true;
		} else// 其他页面过来设置传递
		{
			Intent i = this.getIntent();
			Log.e("slx", "i--->" + i);
			if (i != null) {
				Bundle b = i.getExtras();
				Log.e("slx", "b--->" + b);
				if (b != null) {
					// The WashItem parcel under p_point supplies every site field, and the
					// caller's own position comes as separate int extras. Wash_LAT and Wash_LON
					// copy the site position into Constants.
					washitem = (WashItem) b.getParcelable("p_point");
					title = washitem.getTitle();
					id = washitem.getId();
					dPrice = washitem.getdPrice();
					xPrice = washitem.getxPrice();
					state_falg = washitem.getState_falg();
					address = washitem.getAddress();
					lat = washitem.getPoint().getLatitudeE6();
					lon = washitem.getPoint().getLongitudeE6();
					Constants.Wash_LAT = washitem.getPoint().getLatitudeE6();
					Constants.Wash_LON = washitem.getPoint().getLongitudeE6();
					Log.e("slx", "lat---->" + lat + "lon--->" + lon);
					my_lat = b.getInt("my_location_lat");
					my_lon = b.getInt("my_location_lon");
					TP = washitem.getTp();
					Dhh = washitem.getDhh();
				}
			}
		}

		imgPark = (ImageView) findViewById(R.id.washcar_img);
		imgPark.setScaleType(ImageView.ScaleType.FIT_XY);// 设置洗车场图片的拉伸方式
		tv_washcar_name = (TextView) this
				.findViewById(R.id.tv_washcar_name_detile);
		String title_up, title_down;
		int length = 0;
		if (title != null) {
			length = title.length();
		}
		// Titles of up to 15 characters stay on one line. A longer title breaks after its 14th
		// character: a 20-character title shows 14 characters, a newline, then the remaining 6.
		if (length <= 15) {// 当标题长度不大于15时，不换行
			title_up = title.substring(0, length);
			tv_washcar_name.setText(title_up);
		} else {// 标题长度大于15时，换行
			title_up = title.substring(0, 14);
			title_down = title.substring(14, length);
			tv_washcar_name.setText(title_up + "\n" + title_down);
		}
		// A 30-character address is cut to its first 15 characters plus an ellipsis, 18 in all. An
		// address under 6 characters is replaced by the title padded through addBlank. The zero
		// check keeps addBlank from building a %0s pattern, which would throw. This shortened
		// address is also what favourites and the card maps store.
		if (address.length() > 25)// 当地址长度大于25时，截断显示
		{
			address = address.substring(0, 15) + "...";
		} else if (address.length() < 6) {
			int count = 13 - title.length();
			address = count == 0 ? title : this.addBlank(count, title, title.length());
		}

		tv_washcar_address = (TextView) this.findViewById(R.id.tv_washcar_address);
		tv_washcar_address.setText(address);
		tv_washcar_big_price = (TextView) this.findViewById(R.id.tv_washcar_big_price);
		tv_washcar_small_price = (TextView) this.findViewById(R.id.tv_washcar_small_price);
		tv_washcar_small_price.setText(xPrice + "");
		tv_washcar_big_price.setText(dPrice + "");
		tv_washcar_distance = (TextView) this.findViewById(R.id.tv_washcar_distance);
		// Straight-line distance in kilometres from the last known map position, rounded to two
		// decimals.
		tv_washcar_distance.setText(this.getDistance() + "");
		// 计算洗车场与我的位置的直线距离END
		tv_washcar_phone = (TextView) this.findViewById(R.id.tv_washcar_phone);
		tv_washcar_phone.setText(Dhh);
		wash_phone_call = (RelativeLayout) findViewById(R.id.wash_phone_call);

		/**
		 * 电话设置的OnClick方法
		 */
		wash_phone_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent intent = new Intent("android.intent.action.DIAL", Uri
						.parse("tel:" + Dhh));
				// 启动
				mcontext.startActivity(intent);
			}
		});

		titleText = (TextView) this.findViewById(R.id.titleText);
		titleText.setText("洗车场详情");

		// 返回按钮事件
		btn_back = (ImageView) findViewById(R.id.backImgView);
		btn_back.setOnClickListener(new View.OnClickListener() {// 返回按钮监听

					@Override
					public void onClick(View v) {
						Log.e("slx", "Constants.carwash_info_flag--->"
								+ Constants.carwash_info_flag);
						// Same exit logic as the Back key in onKeyDown; with any other flag value
						// the button does nothing.
						if (Constants.carwash_info_flag == 1) {
							Constants.geopoint_wash = new GeoPoint(
									(int) (lat / 1E7 * 1E7),
									(int) (lon / 1E8 * 1E8));
							Constants.wash_int = 1;
							Constants.w = true;
							finish();
						} else if (Constants.carwash_info_flag == 2) {
							Intent i = new Intent(WashCarActivity.this,
									CollectionActivity.class);
							startActivity(i);
							finish();
						}
					}
				});

		/**
		 * 读取收藏列表
		 */
		parser = new PullBookParser();// 收藏
		// Reads the saved favourites into Constants.washcarPointList. If storage is unmounted, the
		// file is missing or parsing fails, the exception is only logged and the list keeps
		// whatever it held before.
		try {
			StringBuilder sb = new StringBuilder();
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard目录
				File name = new File(sdCardDir, FILE_NAME);

				InputStream inputStream = new FileInputStream(name);
				Constants.washcarPointList = parser.parse_wash(inputStream);// 解析list中的数据
				for (int i = 0; i < Constants.washcarPointList.size(); i++) {
					Log.e("slx", "9999999999999--->"
							+ Constants.washcarPointList.get(i).getAddress());
				}
			}
		} catch (Exception e) {
			Log.e("XML", String.valueOf(e.getMessage()));
		}
		for (int i = 0; i < Constants.washcarPointList.size(); i++) {
			Log.e("slx",
					"title------->" + title
							+ "Constants.washcarPointList.get(i).getTitle()--->"
							+ Constants.washcarPointList.get(i).getTitle());
			// Favourites are matched by title alone, so a different site with the same name also
			// counts as already saved.
			if (Constants.washcarPointList.get(i).getTitle().equals(title)) {
				isshoucang_flag = true;// 收藏列表中已存在，不需要加入
				break;
			}
		}

		if (isshoucang_flag) {// 收藏夹内已经有该洗车场
			Log.e("slx", "初始化已收藏");
			collectText.setBackgroundResource(R.drawable.isshoucang1);
		} else {// 收藏夹内没有该洗车场
			Log.e("slx", "初始化收藏");
			collectText.setBackgroundResource(R.drawable.shoucang);
		}

		/**
		 * 收藏事件
		 */
		collectText.setOnClickListener(new View.OnClickListener() {// 收藏监听

					@Override
					public void onClick(View v) {
						// Only an unsaved site is appended, but both branches then reach the
						// rewrite below, so the file is written again even when nothing was added.
						if (isshoucang_flag) // 如果收藏了.添加会提示已经收藏过
						{
							Log.e("slx", "单击时已收藏");
							Toast.makeText(WashCarActivity.this,
									"已经收藏过此洗车场，不能重复收藏", Toast.LENGTH_SHORT)
									.show();

						} else {
							Log.e("slx", "单击时收藏");
							WashCarEntity p = new WashCarEntity();
							p.setTitle(title);
							p.setId(id);
							p.setdPrice(dPrice);
							p.setxPrice(xPrice);
							p.setState_falg(state_falg);
							p.setAddress(address);
							p.setLat(lat);
							p.setLon(lon);
							p.setMy_lat(my_lat);
							p.setMy_lon(my_lon);
							p.setTP(TP);
							p.setDhh(Dhh);
							Constants.washcarPointList.add(p);
							collectText
									.setBackgroundResource(R.drawable.isshoucang1);
							Toast.makeText(WashCarActivity.this, "收藏成功",
									Toast.LENGTH_SHORT).show();
							isshoucang_flag = true;

						}
						String xml = null;
						try {
							// The whole list is serialized and written over the file. The file is
							// created if absent, then deleted, then reopened in rw mode, so
							// length() is 0 and the seek lands at the start. Write errors inside
							// are dropped without a log; only serialization errors reach the outer
							// log.
							xml = parser.serialize_wash(Constants.washcarPointList);
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								try {
									File sdCardDir = Environment
											.getExternalStorageDirectory();// 获取SDCard目录
									String sdcardPath = sdCardDir
											.getAbsolutePath();
									File name = new File(sdCardDir, FILE_NAME);
									if (!name.exists()) {
										name.createNewFile();
									}
									boolean flag = name.exists();
									name.delete();
									Log.i("XML", xml + "");
									RandomAccessFile raf = new RandomAccessFile(
											name, "rw");
									raf.seek(name.length());
									raf.write(xml.getBytes("UTF-8"));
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

		// 周边搜索事件
		btn_zhouweisousuo.setOnClickListener(new View.OnClickListener() {// 周边搜索按钮监听

					@Override
					public void onClick(View v) {
						Intent i = new Intent(WashCarActivity.this,
								NearSearchActivity.class);
						// Passes the site position, still in microdegrees, as doubles under lat
						// and lon.
						Bundle b = new Bundle();// 将洗车场的经纬度保存到下个页面
						b.putDouble("lat", lat);// 目的地的纬度
						b.putDouble("lon", lon);// 经度
						i.putExtras(b);
						startActivity(i);
					}
				});

		ls_smallcar_card.setFocusable(false);
		rl_washcar_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With three or fewer cards nothing is hidden, so the tap only shows a toast.
				// Otherwise the adapter's change() switches its view, and the label and arrow
				// follow bo.
				if (smallarraylist.size() > 3) {
					bo = !bo ? true : false;
					ls_small_cardAdapter.change();
					ls_small_cardAdapter.notifyDataSetChanged();
					if (bo) {
						tv_more.setText("展开全部包月");
						iv_more.setImageResource(R.drawable.jiantouxia);
					} else {
						tv_more.setText("收起更多");
						iv_more.setImageResource(R.drawable.jiantoushang);
					}
				} else {
					Toast.makeText(WashCarActivity.this, "已加载完毕", Toast.LENGTH_SHORT).show();
				}
			}
		});

		ls_bigcar_card.setFocusable(false);
		rl_washcar_more2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Large-car version of the toggle above, driving ls_big_cardAdapter and the second
				// label and arrow.
				if (bigarraylist.size() > 3) {
					bo = !bo ? true : false;
					ls_big_cardAdapter.change();
					ls_big_cardAdapter.notifyDataSetChanged();
					if (bo) {
						tv_more2.setText("展开全部包月");
						iv_more2.setImageResource(R.drawable.jiantouxia);
					} else {
						tv_more2.setText("收起更多");
						iv_more2.setImageResource(R.drawable.jiantoushang);
					}
				} else {
					Toast.makeText(WashCarActivity.this, "已加载完毕", Toast.LENGTH_SHORT).show();
				}
			}
		});

		washcar_go_btn = (ImageButton) findViewById(R.id.washcar_go_btn);
		washcar_go_btn.setOnClickListener(new View.OnClickListener() {// 去这里监听

					@Override
					public void onClick(View v) {
						// 进入导航
						if (ParkApplication.myLocation == null) {
							new AlertDialog.Builder(WashCarActivity.this)
									.setTitle("提示")
									.setMessage("请在设置中打开定位开关")
									.setPositiveButton("确定", null).show();
						} else {
							ProgressDialog pdia = new ProgressDialog(
									WashCarActivity.this);
							pdia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pdia.setMessage("正在计算路线...");
							pdia.setProgress(0);
							pdia.setMax(100);
							// Route calculation blocks on the network, so it runs on a new thread;
							// its result reaches the UI only through handler message 1.
							new Thread(new Runnable() {
								@Override
								public void run() {
									// 终点
									GeoPoint gtDest = null;
									// gtDest starts null, so this branch always runs: isDestNull
									// becomes true and the destination is built from lat and lon,
									// which are already microdegrees.
									if (gtDest == null) {
										isDestNull = true;
										gtDest = new GeoPoint(
												(int) (lat / 1E7 * 1E7),
												(int) (lon / 1E8 * 1E8));
									}
									System.out.println("inoutData4<<<" + gtDest);
									Log.i("信息1", "xianshi3<<<" + lat + lon);
									// 起点
									GeoPoint gtStart = new GeoPoint(
											(int) (my_lat / 1E7 * 1E7),
											(int) (my_lon / 1E8 * 1E8));
									// FromAndTo对象,用于计算route
									Route.FromAndTo fromAndTo = new Route.FromAndTo(
											gtStart, gtDest);
									Log.e("slx", "park_info_gtStart-->"
											+ gtStart + "park_info_fromAndTo--->"
											+ fromAndTo);
									// 路线对象
									int mode = 10;
									// The route is stored in both Constants.route and
									// ParkApplication.route. On AMapException the thread returns
									// before posting to the handler, so no navigation screen
									// opens.
									try {
										Constants.route = Route
												.calculateRoute(
														WashCarActivity.this,
														fromAndTo, mode);
										Log.e("slx", "park_info_route--->"
												+ Constants.route);
										ParkApplication.route = Constants.route;
									} catch (AMapException e1) {
										e1.printStackTrace();
										return;
									}
									System.out.println("inoutData6<<<"
											+ ParkApplication.route);

									Intent i = new Intent(
											WashCarActivity.this,
											NaviRouteMap.class);
									Bundle b = new Bundle();
									b.putString("start", "我的当前位置");
									b.putString("end", title);// 目的地名字
									b.putDouble("lat", lat);// 目的地的纬度
									b.putDouble("lon", lon);// 经度
									b.putDouble("my_lat", my_lat);// 起点纬度
									b.putDouble("my_lon", my_lon);// 起点经度
									Log.i("信息1", "parkInfo" + lat
											+ "lat" + lon + "lon" + my_lat
											+ "myLat" + my_lon + "mylon");
									i.putExtras(b);
									Constants.daonaliqu_flag = true;// 是到此路去标记
									i.putExtras(b);
								 
									end_name = title;
									// Converts microdegrees back to degrees: 39146270 / 1E6 =
									// 39.14627. Because isDestNull is set above, these degrees go
									// to end_lat and end_lon without the gLat2bLat and gLon2bLon
									// conversion.
									double tempLat = (gtDest.getLatitudeE6() / 1E6);
									double tempLon = (gtDest.getLongitudeE6() / 1E6);
					
									Log.e("slx", "carwashtempLat--->"
												+ tempLat + ",carwashtempLon--->"
												+ tempLon);							
									
									if (isDestNull) {
										end_lat = tempLat;
										end_lon = tempLon;
									} else {
										end_lat = MapUtil.gLat2bLat(tempLat, tempLon);
										end_lon = MapUtil.gLon2bLon(tempLat, tempLon);
									}									
									// The engine status is checked here and again in
									// handleMessage, where the second result chooses the
									// navigation path.
									BaiduNaviManager.getInstance()
											.checkEngineStatus(
													AppSettings.applicationContext);
									handler.sendEmptyMessage(1);
								}
							}).start();
						}
					}
				});

		// Created in onCreate on the main thread, so handleMessage runs there and can start
		// activities. It reads end_name, end_lat and end_lon, which the route thread sets before
		// it sends the message.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.e("slx","handleMessage is called");
				boolean isInitSuccess = BaiduNaviManager.getInstance()
						.checkEngineStatus(AppSettings.applicationContext);				
				Log.e("slx", "end_lat--->" + end_lat
							+ "end_lon--->" + end_lon);

				// Baidu navigation is used only when its engine reports ready and the app setting
				// allows it. Otherwise RoutePlanActivity gets its start from AppSettings.bMapLat
				// and bMapLon and its end from the fields set by the route thread.
				if (isInitSuccess && AppSettings.isUseBaiduNavi) {// 使用百度导航
					Log.e("slx", "AppSettings.bMapLat--->"
							+ AppSettings.bMapLat + ",AppSettings.bMapLon-->"
							+ AppSettings.bMapLon+ "carwashend_name-->"
							+ end_name + "carwashend_lat--->"+ end_lat + "carwashend_lon--->" + end_lon);
					BaiduNaviUtil.launchNavigator(WashCarActivity.this,
						end_lat, end_lon, end_name);
				} else {// 使用路线规划页面
					Intent intent = new Intent(WashCarActivity.this,
							RoutePlanActivity.class);
					intent.putExtra("startName", "我的位置");
					intent.putExtra("startPointLat", AppSettings.bMapLat);
					intent.putExtra("startPointLon", AppSettings.bMapLon);
					intent.putExtra("endName", end_name);
					intent.putExtra("endPointLat", end_lat);
					intent.putExtra("endPointLon", end_lon);
					startActivity(intent);
				}
			}
		};

		AQuery aq = new AQuery(this);
		BitmapAjaxCallback cb = new BitmapAjaxCallback();
		Drawable holder = getResources().getDrawable(R.drawable.parkinfo_desc_img);

		// The placeholder drawable is drawn at its intrinsic size into a bitmap, ARGB_8888 when it
		// has transparency and RGB_565 when opaque, because preset takes a Bitmap. The picture at
		// URL TP then replaces it with a fade-in.
		Bitmap holderBm = Bitmap.createBitmap(holder.getIntrinsicWidth(),
				holder.getIntrinsicHeight(), holder.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas holderCanvas = new Canvas(holderBm);
		holder.setBounds(0, 0, holder.getIntrinsicWidth(),
				holder.getIntrinsicHeight());
		holder.draw(holderCanvas);
		cb.preset(holderBm).url(TP).animation(AQuery.FADE_IN).ratio(1);
		aq.id(R.id.washcar_img).image(cb);
		System.out.println("imgUrl<<<" + TP);

	}

	/**
	 * Returns str followed by |n| spaces: head is the whole string and tail is empty, so the %ns
	 * pattern pads an empty string to width n. For "Wash" and n = 9 the result is "Wash" plus nine
	 * spaces. A negative n becomes a left-justify flag and gives the same padding. n must not be
	 * 0.
	 */
	public String addBlank(int n, String str, int strLength) {
		String head = str.substring(0, strLength);
		String tail = str.substring(strLength);
		String title = String.format("%s%" + n + "s", head, tail);

		return title;
	}

	/**
	 * 读取服务端数据 封装包月卡信息
	 * 
	 * @param id
	 */
	public void init_monthly_card_list(String id) {
		// Host and port come from the system property vellera.wash.address, with the default used
		// when it is unset. The site id is appended as XCID, and a null id appends the text null.
		String url = "http://" + System.getProperty("vellera.wash.address", "192.168.1.222:8888")
				+ "/interface/onsale/xiche_baoyue.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&XCID=" + id;
		Log.e("slx", "url-->" + url);
		do_get_order(url);

	}

	/**
	 * At most one fetch is held running at a time; see do_get_order.
	 */
	do_getlistdata cardtask;
	private Handler handler;
	/**
	 * Callback for do_getlistdata. On OK it parses the JSON the task left in the result field; any
	 * other result leaves the screen unchanged.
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

		/**
		 * json解析
		 * 
		 * @param result
		 */
		private void parseParkJson(JSONObject result) {
			try {

				Log.e("slx", "parseParkJson--->获取信息成功");
				String YWID, KKSJ, JJSS, YKSL, YKJG, Ischeap, OnsaleNum, YKLB;

				// Both lists are emptied first, so each refresh replaces the earlier cards instead
				// of adding to them.
				bigarraylist.clear();
				smallarraylist.clear();

				WASHYUEKACOUNT = result.getInt("count");
				Log.e("slx", "count--->" + WASHYUEKACOUNT + "获取信息成功");
				// A zero count hides both card sections, the toggles and the footer. Any other
				// count shows them and fills the lists from the List array.
				if (WASHYUEKACOUNT != 0)

				{
					rl_smallcar_card.setVisibility(View.VISIBLE);
					rl_bigcar_card.setVisibility(View.VISIBLE);
					ll_bigloading.setVisibility(View.GONE);
					ll_smallloading.setVisibility(View.GONE);
					rl_washcar_more.setVisibility(View.VISIBLE);
					rl_washcar_more2.setVisibility(View.VISIBLE);
					ll_washcar_big_monthly_card.setVisibility(View.VISIBLE);
					ll_washcar_small_monthly_card.setVisibility(View.VISIBLE);
					foot.setVisibility(View.VISIBLE);

					JSONArray array = result.getJSONArray("List");
					Log.e("slx", "array.length()--->" + array.length());
					for (int i = 0; i < array.length(); i++) {

						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = array.getJSONObject(i);
						YWID = obj.getString("YWID");// 订单ID
						YKSL = obj.getString("YKSL");// 月卡数量
						KKSJ = obj.getString("KKSJ");// 开卡时间
						JJSS = obj.getString("JJSS");// 结束时间
						YKJG = obj.getString("YKJG");// 月卡的价钱
						Ischeap = obj.getString("Ischeap");
						OnsaleNum = obj.getString("OnsaleNum");// 发售月卡数量
						YKLB = obj.getString("YKLB");// 判断车型
						// YKLB "1" files a card under large cars, and every other value goes to
						// the small-car list. Each map also stores the site id, name and shortened
						// address beside the card data.
						if ("1".equals(YKLB)) {
							map.put("dingdanid", YWID);
							map.put("num", YKSL);
							map.put("begindate", KKSJ);
							map.put("stopdate", JJSS);
							map.put("price", YKJG);
							map.put("ischeap", Ischeap);
							map.put("OnsaleNum", OnsaleNum);
							map.put("YKLB", YKLB);
							// 携带跳转数据
							map.put("WASH_ID", id);
							map.put("WASH_NAME", title);
							map.put("WASH_ADDRESS", address);

							bigarraylist.add(map);

						} else {
							map.put("dingdanid", YWID);
							map.put("num", YKSL);
							map.put("begindate", KKSJ);
							map.put("stopdate", JJSS);
							map.put("price", YKJG);
							map.put("ischeap", Ischeap);
							map.put("OnsaleNum", OnsaleNum);
							map.put("YKLB", YKLB);
							// 携带跳转数据
							map.put("WASH_ID", id);
							map.put("WASH_NAME", title);
							map.put("WASH_ADDRESS", address);
							smallarraylist.add(map);
						}

					}
					ls_big_cardAdapter.notifyDataSetChanged();
					ls_small_cardAdapter.notifyDataSetChanged();

					Log.e("slx", "smallarraylist--->" + smallarraylist.size());
					Log.e("slx", "arraylist--->" + bigarraylist.size());
				} else {
					rl_bigcar_card.setVisibility(View.GONE);
					rl_smallcar_card.setVisibility(View.GONE);
					ll_smallloading.setVisibility(View.GONE);
					ll_bigloading.setVisibility(View.GONE);
					rl_washcar_more.setVisibility(View.GONE);
					rl_washcar_more2.setVisibility(View.GONE);
					ll_washcar_big_monthly_card.setVisibility(View.GONE);
					ll_washcar_small_monthly_card.setVisibility(View.GONE);
					foot.setVisibility(View.GONE);
					Log.e("slx", "获取的数据条数为---->" + WASHYUEKACOUNT);
				}

			} catch (Exception e) {

			}

		}

	};
	private LinearLayout foot;

	/**
	 * Starts a fetch only when no task is held or the held one is not RUNNING. A call made while a
	 * fetch runs is dropped, not queued.
	 */
	private void do_get_order(String url) {
		TaskParams params = new TaskParams();
		params.put("url", url);
		if (cardtask == null
				|| cardtask.getStatus() != AsyncTask.Status.RUNNING) {
			cardtask = new do_getlistdata();
			cardtask.setListener(do_record_listener);
			cardtask.execute(params);
		}
	}

	/**
	 * Fetches the card JSON in the background and stores the parsed object in the outer result
	 * field for the listener.
	 */
	class do_getlistdata extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			String url = (String) params[0].get("url");
			httpClient = new CustomHttpClient();

			try {
				HttpResponse response = httpClient.get(url);
				// A non-200 status skips parsing but still ends in OK, with result unchanged from
				// the previous fetch.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = null;
					try {
						result = EntityUtils.toString(response.getEntity());
					} catch (ParseException e) {
						throw new HttpException("ParseException" + e);
					} catch (IOException e) {
						throw new HttpException("IOException" + e);
					}
					// Anything before the first { is dropped, and CRLF line breaks become LF
					// before parsing. A body with no { makes indexOf return -1, substring throws,
					// and the task reports FAILED.
					String string = result.substring(result.indexOf("{"))
							.replace("\r\n", "\n");
					WashCarActivity.this.result = new JSONObject(string);

					Log.i("信息1", string + "string");
				}

			} catch (final Exception e) {
				return TaskResult.FAILED;
			}

			return TaskResult.OK;
		}
	}

	/**
	 * Uses the spherical law of cosines on a 6371 km sphere. The start is AppSettings.bMapLat and
	 * bMapLon in degrees, and the end is the site in microdegrees divided by 1E6. Two points 0.01
	 * degree of latitude apart give 6371 × 0.000174533 ≈ 1.112 km, rounded half-up to 1.11; the
	 * same point twice gives acos(1) = 0.
	 */
	public double getDistance() {
		double PI = 3.14159265358979323; // 圆周率
		double R = 6371.0; // 地球的半径
		double lat1 = PI / 180 * AppSettings.bMapLat;// bART;
		double lat2 = PI / 180 * (lat / 1E6);
		double lon1 = PI / 180 * AppSettings.bMapLon;// bTRT;
		double lon2 = PI / 180 * (lon / 1E6);
		Log.e("slx","AppSettings.bMapLat--->"+AppSettings.bMapLat+"AppSettings.bMapLon--->"+AppSettings.bMapLon);
		Log.e("slx","lat--->"+lat/1E6+"lon--->"+lon/1E6);  
		double d = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.cos(lon2 - lon1))
				* R;
		// 输出计算的距离
		Log.e("slx", "通过方法计算的距离--->" + d);
		BigDecimal b = new BigDecimal(d);
		double distance = (b.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue());// 保留2位小数
		return distance;
	}

	/**
	 * Blocking HTTP read of the entrance data for the given id. Only the first line is kept,
	 * because an if rather than a loop reads it. It returns null when opening the connection
	 * fails, and otherwise the first line or an empty string.
	 */
	public String getrukou(String id) {// 获取停车场入口的信息
		String content = null;
		String url = "http://www.carservice.example/upload/home/androidapp/parkenex.php?action=MapEnEx&id="
				+ id;
		try {
			URL myUrl = new URL(url);
			URLConnection con = myUrl.openConnection();
			BufferedReader bfr = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			content = "";
			String line;
			if ((line = bfr.readLine()) != null) {
				content += line;
			}
		} catch (Exception e) {
		}
		return content;
	}
	private TextView tv_washcar_phone;

	private GenericTask parkDetailSearchTask;
	private ParkDetail parkDetail;

	/**
	 * Destination handed from the route thread to the handler; end_lat and end_lon are in degrees.
	 */
	private String end_name;
	private double mLat = 39.14627;
	private double mLon = 117.153167;
	private double end_lon;
	private double end_lat;

	Geocoder coder = null;

	/**
	 * Downloads and decodes an image with a blocking Apache HttpClient request, so it must run off
	 * the main thread. It returns null on a non-200 status, on a network error, or when
	 * decodeStream cannot decode the body.
	 */
	public Bitmap getBitmMap(String url) {
		Bitmap bitmap = null;
		HttpGet httpRequest = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the detail-search task if one is held and clears the reference, so a later pause
		// does not cancel it again.
		if (parkDetailSearchTask != null) {
			parkDetailSearchTask.cancel(true);
			parkDetailSearchTask = null;
		}
	}

	@Override
	protected void onResume() {
		Log.i("信息1", "onResume");
		Log.e("slx","onResume init_monthly_card_list");
		// Starts the card fetch on every resume, including the first one after onCreate, so the
		// lists refresh whenever the screen returns to the foreground.
		init_monthly_card_list(id);
		super.onResume();
	}

	private boolean flag_more = true;

}
