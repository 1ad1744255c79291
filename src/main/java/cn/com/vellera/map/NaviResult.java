/*
 * Lists the driving steps of the first route in ParkApplication.route, under start and end labels.
 * The labels come either from Constants.sta_point and end_point or from intent extras. The save
 * button appends the route to the shared Constants.listluxian and rewrites the whole list as
 * luxians.xml on external storage. A step row or the map button opens NaviRouteMap at a step
 * index. The back button and back key finish the activity while setting or clearing shared flags
 * in Constants, according to how the screen was reached.
 */
package cn.com.vellera.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.mine.collection.tool.Luxian;
import cn.com.vellera.mine.collection.tool.PullBookParser;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.route.DriveWalkSegment;
import com.amap.mapapi.route.Route;
import com.obmelix.lib.activity.BaseActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NaviResult extends BaseActivity implements android.widget.AdapterView.OnItemClickListener {

	PullBookParser parser;

	ListView listNaviResult = null;
	SimpleAdapter adapterNaviData = null;
	double sta_lat;
	double sta_lon;
	double end_lat;
	double end_lon;
	String strStart = "";
	String strEnd = "";

	Button btn_shoucang = null;

	GeoPoint gtStart;

	GeoPoint gtDest;
	TextView txtFrom = null;
	TextView txtTo = null;

	double juli = 0;

	ImageButton btnBack = null;
	ImageButton btnMap = null;

	boolean flag = false;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.naviresult);
		super.onCreate(savedInstanceState);

		txtFrom = (TextView) findViewById(R.id.txtNaviFrom);
		txtTo = (TextView) findViewById(R.id.txtNaviTo);

		btn_shoucang = (Button) findViewById(R.id.btn_shoucang);
		Log.i("信息1", "xianshi");
		// Labels set in Constants take priority. Saving is hidden in that case, and sta_point is
		// cleared so the next launch reads the intent instead.
		if (Constants.sta_point != null) {
			Log.i("信息1", "xianshi1");
			txtFrom.setText(Constants.sta_point);
			txtTo.setText(Constants.end_point);
			Log.i("信息1", "xianshi2");
			btn_shoucang.setVisibility(View.INVISIBLE);
			Constants.sta_point = null;
		} else {
			Log.i("信息1", "NaviResult1");
			Intent itGet = getIntent();
			Bundle bd = itGet.getExtras();
			Log.i("信息1", "NaviResult2");
			if (null != bd) {
				// Coordinates are read with getInt and stored in double fields.
				sta_lat = bd.getInt("sta_lat");
				sta_lon = bd.getInt("sta_lon");
				end_lat = bd.getInt("end_lat");
				end_lon = bd.getInt("end_lon");
				strStart = bd.getString("start");
				Log.i("信息1", "staLat" + sta_lat);

				juli = bd.getDouble("juli");
				Log.i("信息1", "NaviResult3");
				strEnd = bd.getString("end");
				Log.i("信息1", "NaviResult4");
				Log.i("信息1", "     " + strStart + "    " + strEnd);
				txtFrom.setText(strStart);
				txtTo.setText(strEnd);
				Log.i("信息1", "NaviResult5");
			}

		}
		// When this flag is set, the coordinates are replaced by the double extras my_lat, my_lon,
		// lat and lon, and the labels are left unchanged. The flag is cleared so it applies to one
		// launch only.
		if (Constants.daonaliqu_flag) {
			Log.i("信息1", "daonaliqu_flag");
			Intent i3 = getIntent();
			Bundle b = i3.getExtras();
			sta_lat = b.getDouble("my_lat");
			sta_lon = b.getDouble("my_lon");
			end_lat = b.getDouble("lat");
			end_lon = b.getDouble("lon");
			Log.i("信息1", sta_lat + "" + end_lat);
			Constants.daonaliqu_flag = false;
		}
		btn_shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A route counts as already saved when both its start and end labels match.
				// Coordinates are not compared.
				for (int i = 0; i < Constants.listluxian.size(); i++) {
					if (Constants.listluxian.get(i).getSta_point().equals(strStart)
							&& Constants.listluxian.get(i).getEnd_point().equals(strEnd)) {
						flag = true;
					}
				}
				if (flag == true) {
					Toast.makeText(NaviResult.this, "已经收藏过此路线，不能重复收藏", Toast.LENGTH_SHORT).show();
				} else {
					Luxian luxian = new Luxian();
					luxian.setSta_point(strStart);
					luxian.setSta_lat(sta_lat);
					luxian.setSta_lon(sta_lon);
					luxian.setEnd_point(strEnd);
					luxian.setEnd_lat(end_lat);
					luxian.setEnd_lon(end_lon);
					Constants.listluxian.add(luxian);
					Toast.makeText(NaviResult.this, "收藏成功", Toast.LENGTH_SHORT).show();

				}
				// The full list is serialized on every click, including when the route was found
				// to be a duplicate.
				try {
					String xml = "";
					parser = new PullBookParser();
					xml = parser.serialize_luxian(Constants.listluxian);
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						try {
							File sdCardDir = Environment.getExternalStorageDirectory();// 获取跟目录
							String sdpath = sdCardDir.getAbsolutePath();
							File sdFile = new File(sdCardDir, "luxians.xml");
							// Any existing file is removed, so the write starts at length 0 and
							// the file ends up holding only the current XML. Write errors are
							// swallowed by the inner catch, and only serializer failures reach the
							// outer log.
							if (!sdFile.exists())
								sdFile.createNewFile();
							if (sdFile.exists()) {
								sdFile.delete();
							}
							Log.i("XML", xml + "");
							RandomAccessFile raf = new RandomAccessFile(sdFile, "rw");
							raf.seek(sdFile.length());
							raf.write(xml.getBytes("UTF-8"));
							raf.close();
						} catch (Exception e) {

						}
					}
				} catch (Exception e) {
					Log.e("信息1", e.getMessage());
				}

			}
		});

		btnBack = (ImageButton) findViewById(R.id.title_back_button);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The first matching flag decides what is reset before finishing. If none matches,
				// because daohang_fanhui_xiche is true, the button does nothing.
				if (Constants.is_gotonavi_frommainmap) {
					Constants.is_gofrom_cardgoumai = false;
					Constants.x = true;
					NaviResult.this.finish();
				} else if (Constants.flag_jiinkou_task) {
					Constants.flag_jiinkou_task = false;
					NaviResult.this.finish();
				} else if (!Constants.daohang_fanhui_xiche) {
					Constants.d = true;
					NaviResult.this.finish();
				}
			}
		});

		btnMap = (ImageButton) findViewById(R.id.title_map);
		btnMap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Both branches open the map at step 0; only the first also clears
				// Constants.flag_.
				if (Constants.flag_) {
					
					Intent itMap = new Intent(NaviResult.this, NaviRouteMap.class);
					itMap.putExtra("index", 0);
					startActivityForResult(itMap, 0);
					Constants.flag_ = false;
				} else {
					Intent itMap = new Intent(NaviResult.this, NaviRouteMap.class);
					itMap.putExtra("index", 0);
					startActivityForResult(itMap, 0);
				}
			}
		});

		listNaviResult = (ListView) findViewById(R.id.listnaviresults);
		listNaviResult.setOnItemClickListener(this);
		// The keys title, info and img are built by getSegment and bound to the row's two texts
		// and its icon.
		adapterNaviData = new SimpleAdapter(this, getData(), R.layout.naviresultlistitem, new String[] { "title", "info",
				"img" }, new int[] { R.id.title, R.id.info, R.id.img });
		listNaviResult.setAdapter(adapterNaviData);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (Constants.is_gotonavi_frommainmap) {
				Constants.is_gotonavi_frommainmap = false;
				Constants.x = true;
				NaviResult.this.finish();
			} else if (Constants.flag_jiinkou_task) {
				Constants.flag_jiinkou_task = false;
				NaviResult.this.finish();
			} else if (!Constants.daohang_fanhui_xiche) {
				Constants.d = true;
				NaviResult.this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Uses only the first route. Each non-null step becomes one row, and a null route list gives
	 * an empty list.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

		if (ParkApplication.route != null) {
			Route rouShow = ParkApplication.route.get(0);
			if (null != rouShow) {

				int iSegCount = rouShow.getStepCount();
				for (int i = 0; i < iSegCount; i++) {
					// The cast throws ClassCastException if a step is not a DriveWalkSegment.
					DriveWalkSegment driveSeg = (DriveWalkSegment) rouShow.getStep(i);
					if (null != driveSeg) {
						HashMap hashM = getSegment(driveSeg);
						listData.add(hashM);
					}
				}
			}
		}
		return listData;
	}

	/**
	 * The title joins the action description, when non-empty, with the road name. The first
	 * matching keyword picks the icon, checked in the order turnleft, leftfront, turnright,
	 * rightfront, with gostraight as the fallback.
	 */
	private HashMap getSegment(DriveWalkSegment driveSeg) {
		if (null == driveSeg) {
			return null;
		}
		HashMap map = new HashMap();
		String strTile = "";
		if (!driveSeg.getActionDescription().equals("")) {
			strTile = driveSeg.getActionDescription() + ",进入" + driveSeg.getRoadName();
		} else {
			strTile = "进入" + driveSeg.getRoadName();
		}
		map.put("title", strTile);
		// The segment length is shown in metres.
		map.put("info", "行驶" + driveSeg.getLength() + "米");

		if (strTile.contains("左转")) {
			map.put("img", R.drawable.turnleft);
		} else if (strTile.contains("左前方")) {
			map.put("img", R.drawable.leftfront);
		} else if (strTile.contains("右转")) {
			map.put("img", R.drawable.turnright);
		} else if (strTile.contains("右前方")) {
			map.put("img", R.drawable.rightfront);
		} else {
			map.put("img", R.drawable.gostraight);
		}

		return map;
	}

	/**
	 * A close result from NaviRouteMap also closes this screen, so both activities leave together.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (Constants.ACTIVTTY_RESULTCODE_CLOSE == resultCode) {
			finish();
		}
	}

	/**
	 * The row position is passed as the step index, which matches the route's step number only
	 * when no null step was skipped in getData.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent itMap = new Intent(NaviResult.this, NaviRouteMap.class);
		itMap.putExtra("index", arg2);
		startActivityForResult(itMap, 0);
	}
}
