/*
 * Shows the saved parking lots, car washes and routes, which are loaded at creation from three XML
 * files in the external storage root into static lists on Constants. A radio group switches one
 * ListView between the parking and wash lists, and each switch first copies that list into
 * parallel arrays that the item handlers index by position. Tapping an entry copies its fields
 * into Constants on a worker thread and opens a detail screen. Long-pressing an entry asks for
 * confirmation, rebuilds the list without it and rewrites its XML file. onLuxianClick handles
 * saved routes the same way, and it asks the AMap Route API for a route before opening the
 * navigation screen.
 */
package cn.com.vellera.mine.collection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.map.NaviResult;
import cn.com.vellera.mine.MineActivity;
import cn.com.vellera.mine.collection.parkcar.CollectParkCarAdapter;
import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;
import cn.com.vellera.mine.collection.tool.BookParser;
import cn.com.vellera.mine.collection.tool.Luxian;
import cn.com.vellera.mine.collection.tool.PullBookParser;
import cn.com.vellera.mine.collection.washcar.CollectWashCarAdapter;
import cn.com.vellera.mine.collection.washcar.WashCarEntity;
import cn.com.vellera.parkinfo.ParkInfoActivity;
import cn.com.vellera.washcar.WashCarActivity;
import cn.jpush.android.api.JPushInterface;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.route.Route;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CollectionActivity
 * @Description: 收藏界面
 */
public class CollectionActivity extends MapActivity implements
		android.view.View.OnClickListener {
	/**
	 * Static, so other classes can read it. It is set true just before a route query in
	 * onLuxianClick and set back to false only when that query throws.
	 */
	public static boolean nv_flag = false;
	/**
	 * Chooses the branch in the item-click and long-click handlers. It starts at 0, which matches
	 * the parking adapter set in onCreate, and only the radio listener changes it.
	 */
	private int flag;// 0停车场/1洗车场
	/**
	 * Read once in onCreate and not refreshed later, so the click handlers act on the connection
	 * state at the moment the screen opened.
	 */
	boolean is_wangluo_ok = false;

	private Activity context;

	private ImageView backImgView;
	private TextView titleText;
	private Button nullDataBackBtn;

	private RadioGroup radioGroup;
	private RadioButton parkcarRadioBtn;
	private RadioButton washcarRadioBtn;
	String[] caozuo = { "删除该停车场" };
	private ListView mylistview;
	private RelativeLayout nullDataRLayout;
	private TextView nullDataText;
	private TextView nullData2Text;
	/**
	 * Rebuilt on each parking deletion. It holds only the title and address of each remaining
	 * entry and backs the adapter shown after the deletion.
	 */
	private List<ParkCarEntity> deleteList;
	private List<WashCarEntity> deletewashList;
	private CollectParkCarAdapter parkstroreAdapter;
	private CollectWashCarAdapter washstroreAdapter;
	String title = null;
	long lat = 0;
	long lon = 0;
	double[] my_location_lat = null;
	double[] my_location_lon = null;
	/**
	 * These parallel arrays are shared by the parking and wash tabs. Index i describes row i of
	 * whichever list was loaded last by initparkList, initwashList or a delete handler, so they
	 * must be refilled whenever the shown list changes.
	 */
	double my_lats[];
	double my_lons[];
	String titles[] = null;// 名
	String ids[];
	String addresss[] = null;// 地址
	int pCounts[];
	int tCounts[];
	String tTypes[] = null;// 类型
	String imgUrls[];
	double dPrices[];
	String dPriceDays[];
	String dPriceNights[];
	String dOpenTimes[];
	String dCloseTimes[];
	String states[] = null;
	int state_flags[]; // 停车场状态标记

	/**
	 * Wash-only columns. They are filled by initwashList and the wash delete handler, and read
	 * only by the wash branch of the item click.
	 */
	private String TP[];
	private double xPrices[];
	private String Dhh[];
	/**
	 * Route columns, filled by onLuxianClick and by the route delete handler. Index i matches row
	 * i of listview02.
	 */
	String end_point[] = null;// 终点
	String[] sta_point;// 起点地址
	double sta_lat[];// 起点
	double sta_lon[];
	double end_lat[];// 终点
	double end_lon[];
	double juli_point[] = null;
	double lats[];
	double lons[];

	// 查询路线
	GeoPoint gtStart;
	/**
	 * Start and end points built on the worker thread from the route arrays, then passed to
	 * Route.FromAndTo.
	 */
	GeoPoint gtDest;
	/**
	 * Row labels for listview02. neirong is set when the list is first built, with a "1." style
	 * number prefix. neirong1 is set after a deletion and has no number.
	 */
	String[] neirong1;
	String[] neirong;
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapter1;

	/**
	 * Used for all three loads in onCreate. Each delete handler replaces it with a fresh
	 * PullBookParser before serializing.
	 */
	BookParser parser = new PullBookParser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_data_list);

		context = CollectionActivity.this;
		// Must run before the radio listener is attached below, because it assigns radioGroup and
		// both radio buttons.
		initView();
		// The result is cached in is_wangluo_ok. The tap handlers check the cache instead of
		// calling this method again.
		is_wangluo_ok = isNetworkConnected(this);
		nullDataText = (TextView) findViewById(R.id.nullDataText);
		nullData2Text = (TextView) findViewById(R.id.nullData2Text);
		nullData2Text.setVisibility(View.VISIBLE);
		nullDataRLayout = (RelativeLayout) findViewById(R.id.nullDataRLayout);
		// Hidden first and shown again below only if the parking list turns out empty.
		nullDataRLayout.setVisibility(View.GONE);
		deleteList = new ArrayList<ParkCarEntity>();
		deletewashList = new ArrayList<WashCarEntity>();
		/***************************** 采用sd卡，了解设备目前是否存在 ***************************************/

		try {
			// Each of the three try blocks reads one XML file from the storage root. If storage is
			// not mounted, the if skips the load. If the file is missing or fails to parse, the
			// exception is caught and logged. In both cases the matching Constants list keeps
			// whatever it held before.
			StringBuilder sb = new StringBuilder();

			// mounted,检测到有设备并具有可写的权限
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				// 获取SD卡的目录
				File sdCardDir = Environment.getExternalStorageDirectory();

				// 寻找相应者XML文件
				File file = new File(sdCardDir, "points.xml");
				// 采用流对文件进行读操作
				InputStream inputStream = new FileInputStream(file);

				// Replaces the shared parking list with the parsed result. The adapters and arrays
				// built later in onCreate read this list.
				Constants.parkcarPointList = parser.parse(inputStream);
				for (int i = 0; i < Constants.parkcarPointList.size(); i++) {
					Log.e("slx", "9999999999999--->"
							+ Constants.parkcarPointList.get(i).getAddress());
				}

			}

		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null", so the log call
			// always gets a string.
			Log.e("XML", String.valueOf(e.getMessage()));
		}
		try {
			StringBuilder sb = new StringBuilder();

			// mounted,检测到有设备并具有可写的权限
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				// 获取SD卡的目录
				File sdCardDir = Environment.getExternalStorageDirectory();

				// 寻找相应者XML文件
				File file = new File(sdCardDir, "washpoints.xml");
				// 采用流对文件进行读操作
				InputStream inputStream = new FileInputStream(file);

				// Same pattern as the parking load, using parse_wash for the wash file.
				Constants.washcarPointList = parser.parse_wash(inputStream);
				for (int i = 0; i < Constants.washcarPointList.size(); i++) {
					Log.e("slx", "9999999999999--->"
							+ Constants.washcarPointList.get(i).getAddress());

				}

			}

		} catch (Exception e) {
			Log.e("XML", String.valueOf(e.getMessage()));
		}

		try {
			StringBuilder sb = new StringBuilder();

			// mounted,检测到有设备并具有可写的权限
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				// 获取SD卡的目录
				File sdCardDir = Environment.getExternalStorageDirectory();

				// 寻找相应者XML文件
				File file = new File(sdCardDir, "luxians.xml");
				// 采用流对文件进行读操作
				InputStream inputStream = new FileInputStream(file);

				// The route list is only stored here. It is displayed and read by onLuxianClick.
				Constants.listluxian = parser.parse_luxian(inputStream);

				for (ParkCarEntity person : Constants.parkcarPointList) {
					Log.i("XML", person.toString());
				}

			}

		} catch (Exception e) {
			Log.e("XML", String.valueOf(e.getMessage()));
		}

		// Everything below works on the two Constants lists as they stand after the loads above.
		Log.i("信息1", Constants.parkcarPointList.size() + "长度");
		mylistview = (ListView) findViewById(R.id.dataLstv);
		mylistview.setVisibility(View.VISIBLE);

		// Both adapters are created now. The wash adapter is attached to the list only when the
		// wash tab is picked.
		parkstroreAdapter = new CollectParkCarAdapter(context,
				Constants.parkcarPointList);
		washstroreAdapter = new CollectWashCarAdapter(context,
				Constants.washcarPointList);

		mylistview.setAdapter(parkstroreAdapter);

		// With no parking entries the empty panel replaces the list. Otherwise the arrays are
		// filled, so a tap at position i finds row i.
		if (Constants.parkcarPointList.size() == 0) {
			nullDataRLayout.setVisibility(View.VISIBLE);
			mylistview.setVisibility(View.GONE);

		} else {
			initparkList();
		}

		// Each branch first refills the shared arrays from its own list and then sets the adapter.
		// This order keeps positions in the arrays aligned with the rows on screen. If the list is
		// empty, the arrays keep their old contents, but the list is hidden, so no row can be
		// tapped.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.leftRadioBtn:
					// Switches every later tap and long-press to the parking branch.
					flag = 0;
					parkcarRadioBtn.setChecked(true);
					if (Constants.parkcarPointList.size() == 0) {
						nullDataRLayout.setVisibility(View.VISIBLE);
						mylistview.setVisibility(View.GONE);
						nullDataText.setText("还没有收藏的停车场记录");
						nullData2Text.setText("可以在停车详情页点击收藏");
					} else {
						nullDataRLayout.setVisibility(View.GONE);
						mylistview.setVisibility(View.VISIBLE);
						initparkList();
						mylistview.setAdapter(parkstroreAdapter);
					}
					break;
				case R.id.rightRadioBtn:
					// Switches every later tap and long-press to the wash branch.
					flag = 1;
					washcarRadioBtn.setChecked(true);
					if (Constants.washcarPointList.size() == 0) {
						nullDataRLayout.setVisibility(View.VISIBLE);
						mylistview.setVisibility(View.GONE);
						nullDataText.setText("还没有收藏的洗车场记录");
						nullData2Text.setText("可以在洗车详情页点击收藏");
					} else {
						nullDataRLayout.setVisibility(View.GONE);
						mylistview.setVisibility(View.VISIBLE);
						initwashList();
						mylistview.setAdapter(washstroreAdapter);
						// Redraws the wash rows after the arrays are refilled.
						washstroreAdapter.notifyDataSetChanged();
					}

					break;
				default:
					break;
				}
			}
		});

		// Reads the parallel arrays at the tapped position. These arrays must have been filled for
		// the list currently shown.
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, final View arg1,
					final int position, long arg3) {

				if (flag == 0) {

					Log.e("slx", "点击");
					// This is the cached value from onCreate, not a fresh network check.
					if (is_wangluo_ok) {
						// Tells the next screen the entry came from this screen. Only the value 2
						// is set here.
						Constants.park_info_flag = 2;// 搜藏夹
						final ProgressDialog pdia = new ProgressDialog(context);
						/** 设置进度条风格，风格为圆形 **/
						pdia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pdia.setMessage("正在查询停车场...");
						pdia.setProgress(0);
						pdia.setMax(100);
						// 让ProgressDialog显示
						pdia.show();
						// On a worker thread, copies every column of the chosen row into static
						// Constants fields. It then starts ParkInfoActivity, finishes this screen
						// and dismisses the spinner last. The Intent carries no extras, so these
						// Constants fields are the only way the values are passed.
						new Thread(new Runnable() {
							public void run() {
								Constants.tingchecang_flag = true;
								// Position 0 is the first row. For example, tapping the third row
								// copies titles[2], ids[2] and so on.
								Constants.title = titles[position];
								Constants.id = ids[position];
								Constants.address = addresss[position];
								Constants.pCount = pCounts[position];
								Constants.tCount = tCounts[position];
								Constants.tType = tTypes[position];
								Constants.imgUrl = imgUrls[position];
								Constants.dPrice = dPrices[position];
								Constants.dPriceDay = dPriceDays[position];
								Constants.dpriceNight = dPriceNights[position];
								Constants.dOpenTime = dOpenTimes[position];
								Constants.dCloseTime = dCloseTimes[position];
								Constants.state = states[position];
								Constants.state_falg = state_flags[position];
								Constants.lat = lats[position];
								Constants.lon = lons[position];
								Constants.my_lat = my_lats[position];
								Log.i("信息1", Constants.my_lat + "ddddddddddddd"
										+ my_lats[position]);
								Constants.my_lon = my_lons[position];

								Intent intent = new Intent(context,
										ParkInfoActivity.class);
								startActivity(intent);
								finish();
								pdia.dismiss();
							}
						}).start();

					} else {
						Toast.makeText(context, "请检查网络连接状况", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Log.e("slx", "点击");
					if (is_wangluo_ok) {
						// Marks the wash detail screen as opened from here, mirroring
						// park_info_flag in the parking branch.
						Constants.carwash_info_flag = 2;// 搜藏夹进入
						// 显示等待框
						final ProgressDialog pdia = new ProgressDialog(context);
						// 设置进度条风格，风格为圆形
						pdia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pdia.setMessage("正在查询停车场...");
						pdia.setProgress(0);
						pdia.setMax(100);
						// 让ProgressDialog显示
						pdia.show();
						// 启动子线程，准备数据
						new Thread(new Runnable() {
							public void run() {
								// The copied values and the started WashCarActivity follow the
								// same order as in the parking branch: copy, start, finish,
								// dismiss.
								Constants.xichecang_flag = true;
								Constants.washtitle = titles[position];
								Constants.washid = ids[position];
								Constants.washaddress = addresss[position];
								Constants.washTP = TP[position];
								Constants.washDhh = Dhh[position];
								Constants.washdPrice = dPrices[position];
								Constants.washxPrice = xPrices[position];
								Constants.washstate_falg = state_flags[position];
								Constants.washlat = lats[position];
								Constants.washlon = lons[position];
								Constants.washmy_lat = my_lats[position];
								Log.i("信息1", Constants.my_lat + "ddddddddddddd"
										+ my_lats[position]);
								Constants.washmy_lon = my_lons[position];

								Intent intent = new Intent(context,
										WashCarActivity.class);
								startActivity(intent);
								finish();
								pdia.dismiss();
							}
						}).start();

					} else {
						Toast.makeText(context, "请检查网络连接状况", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
		// Deletes one entry after confirmation. Both branches shrink the arrays, copy every row
		// except the pressed one, rebuild the Constants list from the arrays and rewrite the XML
		// file.
		mylistview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {
						// Which list is edited depends only on flag, so the tab last picked
						// decides the branch.
						if (flag == 0) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);
							builder.setTitle("提示");
							builder.setMessage("您确定要删除该记录吗？")
									.setCancelable(false)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int id) {

													// The local ps below keeps the pre-deletion list, so
													// ps.size() stays the old count for the rest of this
													// handler.
													deleteList.clear();
													ArrayList<ParkCarEntity> ps = Constants.parkcarPointList;
													Log.i("信息1", "声明数组长度");
													// The arrays get one slot fewer than the list. For
													// example, with 4 entries and position 1 they get
													// length 3: the first loop copies row 0 to slot 0,
													// and the second copies rows 2 and 3 to slots 1 and
													// 2.
													my_lats = new double[ps.size() - 1];
													my_lons = new double[ps.size() - 1];
													titles = new String[ps.size() - 1];
													ids = new String[ps.size() - 1];
													addresss = new String[ps.size() - 1];
													pCounts = new int[ps.size() - 1];
													tCounts = new int[ps.size() - 1];
													tTypes = new String[ps.size() - 1];
													imgUrls = new String[ps.size() - 1];
													dPrices = new double[ps.size() - 1];
													dPriceDays = new String[ps.size() - 1];
													dPriceNights = new String[ps
															.size() - 1];
													dOpenTimes = new String[ps.size() - 1];
													dCloseTimes = new String[ps.size() - 1];
													states = new String[ps.size() - 1];
													state_flags = new int[ps.size() - 1];
													lats = new double[ps.size() - 1];
													lons = new double[ps.size() - 1];
													int index = 0;
													// Rows before the pressed one keep their index.
													for (index = 0; index < position; index++) {
														ParkCarEntity p = ps.get(index);
														titles[index] = p.getTitle();
														ids[index] = p.getId();
														my_lats[index] = p.getMy_lat();
														my_lons[index] = p.getMy_lon();
														addresss[index] = p.getAddress();
														pCounts[index] = p.getpCount();
														tCounts[index] = p.gettCount();
														tTypes[index] = p.gettType();
														imgUrls[index] = p.getImgUrl();
														dPrices[index] = p.getdPrice();
														dPriceDays[index] = p
																.getdPriceDay();
														dPriceNights[index] = p
																.getdPriceNight();
														dOpenTimes[index] = p
																.getdOpenTime();
														dCloseTimes[index] = p
																.getdCloseTime();
														states[index] = p.getState();
														state_flags[index] = p
																.getState_falg();
														lats[index] = p.getLat();
														lons[index] = p.getLon();
													}
													// Rows after the pressed one move up by one slot,
													// which closes the gap.
													for (index = position + 1; index < ps
															.size(); index++) {
														ParkCarEntity p = ps.get(index);
														titles[index - 1] = p.getTitle();
														ids[index - 1] = p.getId();
														my_lats[index - 1] = p.getMy_lat();
														my_lons[index - 1] = p.getMy_lon();
														addresss[index - 1] = p
																.getAddress();
														pCounts[index - 1] = p.getpCount();
														tCounts[index - 1] = p.gettCount();
														tTypes[index - 1] = p.gettType();
														imgUrls[index - 1] = p.getImgUrl();
														dPrices[index - 1] = p.getdPrice();
														dPriceDays[index - 1] = p
																.getdPriceDay();
														dPriceNights[index - 1] = p
																.getdPriceNight();
														dOpenTimes[index - 1] = p
																.getdOpenTime();
														dCloseTimes[index - 1] = p
																.getdCloseTime();
														states[index - 1] = p.getState();
														state_flags[index - 1] = p
																.getState_falg();
														lats[index - 1] = p.getLat();
														lons[index - 1] = p.getLon();
													}
													// The displayed list gets only title and address for
													// each remaining row. The full data goes into the
													// Constants list built below.
													for (index = 0; index < titles.length; index++) {
														ParkCarEntity point = new ParkCarEntity();
														point.setTitle(titles[index]);
														point.setAddress(addresss[index]);
														deleteList.add(point);
													}
													// A new adapter replaces the old one, so the
													// ListView shows the shortened list straight away.
													parkstroreAdapter = new CollectParkCarAdapter(
															context, deleteList);
													mylistview.setAdapter(parkstroreAdapter);
													// A new list object replaces the shared one. Objects
													// built from the arrays carry every column, so a
													// later initparkList or reload sees the full data.
													Constants.parkcarPointList = new ArrayList<ParkCarEntity>();
													for (index = 0; index < ps.size() - 1; index++) {
														ParkCarEntity p = new ParkCarEntity();
														// 用剩余数据重建收藏列表
														p.setMy_lat(my_lats[index]);
														p.setMy_lon(my_lons[index]);
														p.setTitle(titles[index]);
														p.setId(ids[index]);
														p.setAddress(addresss[index]);
														p.setpCount(pCounts[index]);
														p.settCount(tCounts[index]);
														p.settType(tTypes[index]);
														p.setImgUrl(imgUrls[index]);
														p.setdPrice(dPrices[index]);
														p.setdPriceDay(dPriceDays[index]);
														p.setdPriceNight(dPriceNights[index]);
														p.setdOpenTime(dOpenTimes[index]);
														p.setdCloseTime(dCloseTimes[index]);
														p.setState(states[index]);
														p.setState_falg(state_flags[index]);
														p.setLat(lats[index]);
														p.setLon(lons[index]);
														Constants.parkcarPointList.add(p);

													}

													// If serialization throws, the in-memory list and
													// the screen are already updated but the file is
													// not, so the deleted entry comes back on the next
													// onCreate.
													String xml;
													try {
														parser = new PullBookParser();
														xml = parser.serialize(
																Constants.parkcarPointList);
														// When storage is not mounted, the file is left
														// unchanged, with the same effect as a serialization
														// failure.
														if (Environment
																.getExternalStorageState()
																.equals(Environment.MEDIA_MOUNTED)) {
															try {

																File sdCardDir = Environment
																		.getExternalStorageDirectory();
																String sdPath = sdCardDir
																		.getAbsolutePath();
																// 在内存卡的根目录下面寻找设路径
																File file = new File(sdCardDir,
																		"points.xml");

																// 检查文件是否存在,若不存在则创建
																if (!file.exists()) {
																	// Creating the file and then deleting it leaves no
																	// file either way. RandomAccessFile then creates a
																	// new empty one.
																	file.createNewFile();
																}

																// 判断文件是否存在
																boolean exists = file.exists();

																if (exists) {
																	// 删除文件
																	file.delete();
																}
																Log.i("XML", xml + "");
																RandomAccessFile raf = new RandomAccessFile(
																		file, "rw");
																// The file was just recreated, so its length is 0.
																// The seek therefore goes to the start, and the file
																// ends up holding exactly the new XML.
																raf.seek(file.length());

																// The XML is written as UTF-8 bytes, so the Chinese
																// titles and addresses stay readable.
																raf.write(xml.getBytes("UTF-8"));
																// Any exception in this file block is caught by the
																// empty catch below, so a write failure leaves no
																// log entry.
																raf.close();
															} catch (Exception e) {
															}

														}

													} catch (Exception e) {
														// This catch covers serialization and the outer
														// storage check.
														Log.e("信息1", e.getMessage());
													}

												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int id) {
													// Cancel only closes the dialog, and the list and
													// file stay as they were.
													dialog.cancel();
												}
											});
							AlertDialog alert = builder.create();
							alert.show();

						} else {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);
							builder.setTitle("提示");
							builder.setMessage("您确定要删除该记录吗？")
									.setCancelable(false)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int id) {
													// The wash delete follows the same steps as the
													// parking one. It rebuilds only the wash columns, so
													// the parking-only arrays such as pCounts keep their
													// previous contents.
													deletewashList.clear();
													ArrayList<WashCarEntity> ps = Constants.washcarPointList;
													Log.i("信息1", "声明数组长度");
													// Same sizing as in the parking delete: one slot
													// fewer than the old count held in ps.
													my_lats = new double[ps.size() - 1];
													my_lons = new double[ps.size() - 1];
													titles = new String[ps.size() - 1];
													ids = new String[ps.size() - 1];
													addresss = new String[ps.size() - 1];
													TP = new String[ps.size() - 1];
													Dhh = new String[ps.size() - 1];
													dPrices = new double[ps.size() - 1];
													xPrices = new double[ps.size() - 1];

													state_flags = new int[ps.size() - 1];
													lats = new double[ps.size() - 1];
													lons = new double[ps.size() - 1];
													int index = 0;
													// Rows before the pressed position are copied
													// unchanged.
													for (index = 0; index < position; index++) {
														WashCarEntity p = ps.get(index);
														titles[index] = p.getTitle();
														ids[index] = p.getId();
														my_lats[index] = p.getMy_lat();
														my_lons[index] = p.getMy_lon();
														addresss[index] = p.getAddress();
														TP[index] = p.getTP();
														Dhh[index] = p.getDhh();
														dPrices[index] = p.getdPrice();
														xPrices[index] = p.getxPrice();
														state_flags[index] = p
																.getState_falg();
														lats[index] = p.getLat();
														lons[index] = p.getLon();
													}
													// Rows after it shift down by one.
													for (index = position + 1; index < ps
															.size(); index++) {
														WashCarEntity p = ps.get(index);
														titles[index - 1] = p.getTitle();
														ids[index - 1] = p.getId();
														my_lats[index - 1] = p.getMy_lat();
														my_lons[index - 1] = p.getMy_lon();
														addresss[index - 1] = p
																.getAddress();
														TP[index - 1] = p.getTP();
														Dhh[index - 1] = p.getDhh();
														dPrices[index - 1] = p.getdPrice();
														xPrices[index - 1] = p.getxPrice();
														state_flags[index - 1] = p
																.getState_falg();
														lats[index - 1] = p.getLat();
														lons[index - 1] = p.getLon();
													}
													// As in the parking delete, the display list carries
													// only title and address.
													for (index = 0; index < titles.length; index++) {
														WashCarEntity point = new WashCarEntity();
														point.setTitle(titles[index]);
														point.setAddress(addresss[index]);
														deletewashList.add(point);
													}
													washstroreAdapter = new CollectWashCarAdapter(
															context, deletewashList);
													mylistview.setAdapter(washstroreAdapter);
													// This replaces the shared wash list with one
													// rebuilt from the shortened arrays.
													Constants.washcarPointList = new ArrayList<WashCarEntity>();
													for (index = 0; index < ps.size() - 1; index++) {
														WashCarEntity p = new WashCarEntity();
														// 用剩余数据重建收藏列表
														p.setMy_lat(my_lats[index]);
														p.setMy_lon(my_lons[index]);
														p.setTitle(titles[index]);
														p.setId(ids[index]);
														p.setAddress(addresss[index]);
														p.setTP(TP[index]);
														p.setDhh(Dhh[index]);
														p.setdPrice(dPrices[index]);
														p.setxPrice(xPrices[index]);

														p.setState_falg(state_flags[index]);
														p.setLat(lats[index]);
														p.setLon(lons[index]);
														Constants.washcarPointList.add(p);

													}

													String xml;
													try {
														parser = new PullBookParser();
														// Serializes to washpoints.xml, which onCreate reads
														// back.
														xml = parser.serialize_wash(
																Constants.washcarPointList);
														if (Environment
																.getExternalStorageState()
																.equals(Environment.MEDIA_MOUNTED)) {
															try {

																File sdCardDir = Environment
																		.getExternalStorageDirectory();
																String sdPath = sdCardDir
																		.getAbsolutePath();
																// 在内存卡的根目录下面寻找设路径
																File file = new File(sdCardDir,
																		"washpoints.xml");

																// 检查文件是否存在,若不存在则创建
																if (!file.exists()) {
																	file.createNewFile();
																}

																// 判断文件是否存在
																boolean exists = file.exists();

																if (exists) {
																	// 删除文件
																	file.delete();
																}
																Log.i("XML", xml + "");
																// As in the parking branch, the file was deleted
																// just above, so the seek goes to offset 0 and the
																// new XML replaces the old content.
																RandomAccessFile raf = new RandomAccessFile(
																		file, "rw");
																raf.seek(file.length());

																raf.write(xml.getBytes("UTF-8"));
																raf.close();
															} catch (Exception e) {
															}

														}

													} catch (Exception e) {
														Log.e("信息1", e.getMessage());
													}

												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
							AlertDialog alert = builder.create();
							alert.show();

						}
						// Returning true consumes the long-press, so the item click listener does
						// not also fire for this touch.
						return true;
					}
				});
	}

	// ----------------------------------------- 初始化
	// ----------------------------------------------
	public void initView() {
		// Finds the header and tab views and labels them. It also registers this activity as the
		// click listener for the two back controls handled in onClick.
		backImgView = (ImageView) findViewById(R.id.backImgView);
		backImgView.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("收藏夹");
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		parkcarRadioBtn = (RadioButton) findViewById(R.id.leftRadioBtn);
		parkcarRadioBtn.setText("停车场");
		washcarRadioBtn = (RadioButton) findViewById(R.id.rightRadioBtn);
		washcarRadioBtn.setText("洗车场");
		nullDataBackBtn = (Button) findViewById(R.id.nullDataBackBtn);
		nullDataBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImgView:
			// The header back icon goes through clickBackBtn, which may return to MineActivity.
			clickBackBtn();
			break;
		case R.id.nullDataBackBtn:
			// The empty-panel button only finishes the screen. It does not check or clear
			// is_shouchang_from_vip.
			this.finish();
			break;
		}
	}

	public void click_Btn() {

	}

	/**
	 * When is_shouchang_from_vip is set, it clears the flag so the redirect happens once, opens
	 * MineActivity and finishes. Otherwise it sets Constants.p and finishes. onKeyDown repeats
	 * these same branches, so any change must be made in both places.
	 */
	public void clickBackBtn() {
		if (Constants.is_shouchang_from_vip) {
			Constants.is_shouchang_from_vip = false;
			Intent intent = new Intent(context, MineActivity.class);
			startActivity(intent);
			this.finish();

		} else {
			Constants.p = true;
			this.finish();
		}

	}

	/*********************************************************************************************************/
	// 获取数据
	public void initparkList() {
		// Allocates new arrays sized to the current parking list and copies each entry's getters
		// into slot index. For an empty list it makes zero-length arrays. Callers invoke it before
		// attaching the parking adapter so positions match.
		ArrayList<ParkCarEntity> ps = Constants.parkcarPointList;
		Log.i("信息1", "声明数组长度");
		my_lats = new double[ps.size()];
		my_lons = new double[ps.size()];
		titles = new String[ps.size()];
		ids = new String[ps.size()];
		addresss = new String[ps.size()];
		pCounts = new int[ps.size()];
		tCounts = new int[ps.size()];
		tTypes = new String[ps.size()];
		imgUrls = new String[ps.size()];
		dPrices = new double[ps.size()];
		dPriceDays = new String[ps.size()];
		dPriceNights = new String[ps.size()];
		dOpenTimes = new String[ps.size()];
		dCloseTimes = new String[ps.size()];
		states = new String[ps.size()];
		state_flags = new int[ps.size()];
		lats = new double[ps.size()];
		lons = new double[ps.size()];
		// A row's columns all come from the same entity, which keeps the arrays aligned by index.
		for (int index = 0; index < ps.size(); index++) {
			Log.i("信息1", ps.size() + "");
			Log.i("信息1", "对数组进行赋值");
			ParkCarEntity p = ps.get(index);
			String title_name = p.getTitle();
			titles[index] = title_name;
			Log.e("slx", "titles888888888888888--->" + titles[index]);
			Log.i("信息1", "titlechengg");
			ids[index] = p.getId();
			my_lats[index] = p.getMy_lat();
			my_lons[index] = p.getMy_lon();
			addresss[index] = p.getAddress();
			Log.e("slx", "addresss--->" + addresss[index]);
			pCounts[index] = p.getpCount();
			tCounts[index] = p.gettCount();
			tTypes[index] = p.gettType();
			imgUrls[index] = p.getImgUrl();
			dPrices[index] = p.getdPrice();
			dPriceDays[index] = p.getdPriceDay();
			dPriceNights[index] = p.getdPriceNight();
			dOpenTimes[index] = p.getdOpenTime();
			dCloseTimes[index] = p.getdCloseTime();
			states[index] = p.getState();
			state_flags[index] = p.getState_falg();
			lats[index] = p.getLat();
			lons[index] = p.getLon();
			Log.i("信息1", titles[index]);

		}
	}

	/**
	 * The wash version of initparkList. It fills the shared columns plus TP, Dhh and xPrices, and
	 * leaves the parking-only arrays untouched.
	 */
	public void initwashList() {
		ArrayList<WashCarEntity> ps = Constants.washcarPointList;
		Log.i("信息1", "声明数组长度");
		my_lats = new double[ps.size()];
		my_lons = new double[ps.size()];
		titles = new String[ps.size()];
		ids = new String[ps.size()];
		addresss = new String[ps.size()];
		TP = new String[ps.size()];
		Dhh = new String[ps.size()];
		dPrices = new double[ps.size()];
		xPrices = new double[ps.size()];
		state_flags = new int[ps.size()];
		lats = new double[ps.size()];
		lons = new double[ps.size()];
		for (int index = 0; index < ps.size(); index++) {
			Log.i("信息1", ps.size() + "");
			Log.i("信息1", "对数组进行赋值");
			WashCarEntity p = ps.get(index);
			String title_name = p.getTitle();
			titles[index] = title_name;
			Log.e("slx", "titles888888888888888--->" + titles[index]);
			Log.i("信息1", "titlechengg");
			ids[index] = p.getId();
			my_lats[index] = p.getMy_lat();
			my_lons[index] = p.getMy_lon();
			addresss[index] = p.getAddress();
			Log.e("slx", "addresss--->" + addresss[index]);
			TP[index] = p.getTP();
			Dhh[index] = p.getDhh();
			dPrices[index] = p.getdPrice();
			xPrices[index] = p.getxPrice();
			state_flags[index] = p.getState_falg();
			lats[index] = p.getLat();
			lons[index] = p.getLon();
			Log.i("信息1", titles[index]);

		}
	}

	/**
	 * Returns false for a null context or when there is no active network. Otherwise it returns
	 * the active network's isAvailable().
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	protected void onResume() {
		super.onResume();
		// The JPush calls here and in onPause track this screen's visible period and are kept as a
		// pair.
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Runs only for the Back key, with the same two branches as clickBackBtn. The
	 * event is still passed on to the superclass afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key other than Back goes straight to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (Constants.is_shouchang_from_vip) {
			Constants.is_shouchang_from_vip = false;
			Intent intent = new Intent(context, MineActivity.class);
			startActivity(intent);
			this.finish();

		} else {
			Constants.p = true;
			this.finish();
		}
		// The superclass result is still returned after finish, so default Back handling also
		// runs.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @MethodName: onLuxianClick
	 * @Description: 路线收藏
	 */
	public void onLuxianClick() {
		// Builds the saved-route list in listview02. In both branches the main list is hidden, and
		// the empty panel is shown only when there are no routes.
		Log.i("信息1", "路线收藏");
		if (Constants.listluxian.size() == 0) {
			Log.i("信息1", "路线收藏");
			nullDataRLayout.setVisibility(View.VISIBLE);
			mylistview.setVisibility(View.GONE);
		} else {
			Log.i("信息1", "路线收藏");
			// INVISIBLE keeps the panel's layout space, while GONE in the other branch removes it.
			nullDataRLayout.setVisibility(View.INVISIBLE);
			mylistview.setVisibility(View.GONE);
			Log.i("信息1", "不可见");
		}
		// ----------------------------------------------------------------
		final ListView listview02 = (ListView) findViewById(R.id.listview02);
		// With no routes, the adapter and handlers below are not set up at all.
		if (Constants.listluxian.size() != 0) {
			ArrayList<Luxian> luxian = Constants.listluxian;
			// The route arrays are rebuilt at the size of the route list, and index i matches row
			// i.
			sta_point = new String[luxian.size()];
			end_point = new String[luxian.size()];
			sta_lat = new double[luxian.size()];
			sta_lon = new double[luxian.size()];
			end_lat = new double[luxian.size()];
			end_lon = new double[luxian.size()];
			neirong = new String[luxian.size()];
			for (int index = 0; index < luxian.size(); index++) {
				Luxian lu = luxian.get(index);
				sta_point[index] = lu.getSta_point();
				sta_lat[index] = lu.getSta_lat();
				sta_lon[index] = lu.getSta_lon();
				end_point[index] = lu.getEnd_point();
				end_lat[index] = lu.getEnd_lat();
				end_lon[index] = lu.getEnd_lon();

				// For example, the second route from A to B gets the label "2.从A到B".
				String luxian_name = (index + 1) + ".从" + sta_point[index] + "到"
						+ end_point[index];
				if (luxian_name.length() > 12) {
					neirong[index] = luxian_name;
				} else {
					neirong[index] = luxian_name;
				}
			}
			adapter = new ArrayAdapter<String>(context,
					R.layout.collection_item, neirong);
			listview02.setAdapter(adapter);
			Log.i("信息1", "点击list");
			// A tap computes a route on a worker thread and then opens NaviResult. It uses the
			// cached network state.
			listview02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					if (is_wangluo_ok) {
						// Set before the query starts and cleared in the catch if the query fails.
						nv_flag = true;
						// 查询路线
						final ProgressDialog pdia = new ProgressDialog(context);
						/** 设置进度条风格，风格为圆形 **/
						pdia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pdia.setMessage("正在查询路线...");
						pdia.setProgress(0);
						pdia.setMax(100);
						// 让ProgressDialog显示
						pdia.show();
						new Thread(new Runnable() {
							public void run() {
								// Each coordinate is divided and then multiplied by the same
								// constant, so apart from floating-point rounding it keeps the
								// stored value. The int cast then drops any fraction.
								gtStart = new GeoPoint((int) (sta_lat[position]
										/ 10000000 * 10000000),
										(int) (sta_lon[position] / 100000000 * 100000000));
								Log.i("信息1", "xianshi3" + sta_lat[position]
										+ sta_lon[position]);
								gtDest = new GeoPoint((int) (end_lat[position]
										/ 10000000 * 10000000),
										(int) (end_lon[position] / 100000000 * 100000000));
								Log.i("信息1", "xianshi4" + end_lat[position]
										+ end_lon[position]);
								Route.FromAndTo fromAndTo = new Route.FromAndTo(
										gtStart, gtDest);
								// Route mode passed as-is to calculateRoute.
								int mode = 10;
								try {
									Log.i("信息1", "xianshi5");
									// The computed route is stored in the static
									// ParkApplication.route.
									ParkApplication.route = Route
											.calculateRoute(context,
													fromAndTo, mode);
									Log.i("信息1", "xianshi66666666666666666666666");
								} catch (AMapException e) {
									e.printStackTrace();
									nv_flag = false;
									pdia.dismiss();
									// The Toast is posted to the UI thread because this code runs
									// on the worker thread. The return afterwards keeps the failed
									// query from opening navigation.
									context.runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(context, "查询路线失败",
													Toast.LENGTH_SHORT).show();
										}
									});
									return;
								}
								// The chosen route's endpoints are copied to Constants before
								// NaviResult starts. No extras are put on the Intent.
								Constants.sta_lat = sta_lat[position];
								Constants.sta_lon = sta_lon[position];
								Constants.end_lat = end_lat[position];
								Constants.end_lon = end_lon[position];
								Constants.sta_point = sta_point[position];
								Constants.end_point = end_point[position];
								Log.i("信息1", Constants.sta_point);
								Intent naviIntent = new Intent(context,
										NaviResult.class);
								startActivity(naviIntent);
								finish();
								pdia.dismiss();
							}
						}).start();

					} else {
						Toast.makeText(context, "请检查网络连接状况", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			// Deletes a route with the same shrink-copy-rebuild-rewrite steps as the parking and
			// wash deletes, using luxians.xml.
			listview02
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
								final int position, long arg3) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);
							builder.setTitle("提示");
							builder.setMessage("您确定要删除该记录吗？")
									.setCancelable(false)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int id) {

													// luxian keeps the old list, so its size stays the
													// pre-deletion count. For example, with 3 routes and
													// position 0 the arrays get length 2, and rows 1 and
													// 2 move to slots 0 and 1.
													ArrayList<Luxian> luxian = Constants.listluxian;
													sta_point = new String[luxian.size() - 1];
													end_point = new String[luxian.size() - 1];
													sta_lat = new double[luxian.size() - 1];
													sta_lon = new double[luxian.size() - 1];
													end_lat = new double[luxian.size() - 1];
													end_lon = new double[luxian.size() - 1];
													neirong1 = new String[luxian.size() - 1];
													int index = 0;
													for (index = 0; index < position; index++) {
														Luxian lu = luxian.get(index);
														sta_point[index] = lu.getSta_point();
														sta_lat[index] = lu.getSta_lat();
														sta_lon[index] = lu.getSta_lon();
														end_point[index] = lu.getEnd_point();
														end_lat[index] = lu.getEnd_lat();
														end_lon[index] = lu.getEnd_lon();
														// Labels built after a deletion have the form "
														// 从A到B", with no number prefix.
														neirong1[index] = " 从" + sta_point[index]
																+ "到" + end_point[index];

													}
													for (index = position + 1; index < luxian
															.size(); index++) {
														Luxian lu = luxian.get(index);
														sta_point[index - 1] = lu
																.getSta_point();
														sta_lat[index - 1] = lu.getSta_lat();
														sta_lon[index - 1] = lu.getSta_lon();
														end_point[index - 1] = lu.getEnd_point();
														end_lat[index - 1] = lu.getEnd_lat();
														end_lon[index - 1] = lu.getEnd_lon();
														neirong1[index - 1] = " 从"
																+ sta_point[index - 1]	+ "到" + end_point[index - 1];

													}
													// The new adapter shows the shortened list straight
													// away. The tap handler still reads the refreshed
													// route arrays by position.
													adapter1 = new ArrayAdapter<String>(context,
															R.layout.collection_item, neirong1);
													listview02.setAdapter(adapter1);
													// The shared route list is replaced with objects
													// rebuilt from the arrays. This new list is what
													// gets serialized below.
													Constants.listluxian = new ArrayList<Luxian>();
													// 将所有对象存储
													for (index = 0; index < luxian.size() - 1; index++) {
														Luxian luxian_shuaxin = new Luxian();
														luxian_shuaxin.setSta_point(sta_point[index]);
														luxian_shuaxin.setSta_lat(sta_lat[index]);
														luxian_shuaxin.setSta_lon(sta_lon[index]);
														luxian_shuaxin.setEnd_point(end_point[index]);
														luxian_shuaxin.setEnd_lat(end_lat[index]);
														luxian_shuaxin.setEnd_lon(end_lon[index]);
														Constants.listluxian.add(luxian_shuaxin);

													}

													// Same write path as the other deletes. If storage
													// is unmounted or serialization throws, the file
													// keeps the deleted route.
													String xml;
													try {
														parser = new PullBookParser();
														xml = parser.serialize_luxian(
																Constants.listluxian);
														if (Environment
																.getExternalStorageState()
																.equals(Environment.MEDIA_MOUNTED)) {
															try {

																File sdCardDir = Environment
																		.getExternalStorageDirectory();
																String sdPath = sdCardDir
																		.getAbsolutePath();
																// 在内存卡的根目录下面寻找设路径
																File file = new File(sdCardDir,
																		"luxians.xml");

																// 检查文件是否存在,若不存在则创建
																if (!file.exists()) {
																	file.createNewFile();
																}

																// 判断文件是否存在
																boolean exists = file.exists();

																if (exists) {
																	// 删除文件
																	file.delete();
																}
																Log.i("XML", xml + "");
																RandomAccessFile raf = new RandomAccessFile(
																		file, "rw");
																// The file was just deleted and recreated, so it is
																// empty and the new XML is written from offset 0.
																raf.seek(file.length());

																raf.write(xml.getBytes("UTF-8"));
																raf.close();
															} catch (Exception e) {
															}

														}

													} catch (Exception e) {
														Log.e("信息1", e.getMessage());
													}

												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
							AlertDialog alert = builder.create();
							alert.show();
							// Consumes the long-press so the route tap handler does not also run.
							return true;
						}
					});

		}
	}

}
