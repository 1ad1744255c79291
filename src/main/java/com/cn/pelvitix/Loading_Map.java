/*
 * Runs a queue of offline map city downloads kept in one static list of row maps, each with a
 * city_name and a jindu status string, which a SimpleAdapter renders. On first load onCreate fills
 * the list from AppState.cityList, after adding cities parsed from maps.xml on external storage,
 * and restarts the head city if its status is 正在下载. Each download started here is for the row at
 * index 0: addDownloadCity either starts a city at the head or queues it at index 1. onDownload
 * rewrites the head on progress and, on state 4, removes it and starts the next waiting city. Row
 * menus go through showOperationDialog, which records the tapped position first.
 */
package com.cn.pelvitix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.mapapi.offlinemap.OfflineMapManager;
import com.cn.zallenex.AppState;
import com.cn.task.Callback;
import com.cn.task.RequestParams;
import com.data.xml.parser.CityItem;
import com.data.xml.parser.XmlParser;
import com.data.xml.parser.XmlPointParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.com.vellera.R;

public class Loading_Map extends com.amap.mapapi.map.MapActivity implements OfflineMapManager.OfflineMapDownloadListener {
	/**
	 * Static because the static addDownloadCity uses it. createDownloader replaces it and mirrors
	 * it into AppState.mapDownloader, so a recreated screen can reuse the same manager.
	 */
	static OfflineMapManager mapDownloader;
	/**
	 * Static so the queue outlives one activity instance. Index 0 is the city being downloaded,
	 * paused or finished, and the later rows wait behind it.
	 */
	static List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Assigned in onCreate. addDownloadCity calls it without a check, so onCreate must have run at
	 * least once before a city is added.
	 */
	static SimpleAdapter adapter = null;

	DownloadTask task;
	UnzipTask unzipTask;
	UpdateTask updateTask;
	String[] cityNames;
	String[] cityStatuses;
	/**
	 * Row position saved by showOperationDialog, so the dialog listeners know which row to act on.
	 */
	int delete;
	TextView title = null;

	/**
	 * Item labels for the dialogs in showOperationDialog: menu 1 uses str, menu 2 ztStr and menu 3
	 * resumeStr.
	 */
	String[] str = { "删除" };
	String[] ztStr = { "暂停" };
	String[] resumeStr = { "继续下载", "删除" };
	String[] menuList = null;
	String[] optionsList = null;
	ImageButton back = null;
	Button pause = null;
	ListView dowloading_listView = null;
	Handler handler = null;

	boolean flag = true;

	XmlParser xmlParser = new XmlPointParser();
	Callback callback = new CityListCallback(this);
	Callback callback2 = new DownloadStateCallback(this);
	Runnable exitRunnable = new ExitRunnable(this);
	private Callback callback3 = new TaskResultCallback(this);

	// 将城市加入下载列表：列表为空或首项已下载成功时立即开始下载，否则排队等待
	public static void addDownloadCity(String cityName) {

		String buno = null;

		// buno stays null for an empty list. The empty case is tested first, so the equals calls
		// below never see null.
		if (list.size() != 0) {

			buno = list.get(0).get("jindu");

		}

		// Empty queue: the city becomes the head with status 正在下载 and its download starts at once.
		if (list.size() == 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("city_name", cityName);
			map.put("jindu", "正在下载");// 对将要下载城市的进度
			list.add(map);
			mapDownloader.downloadByCityName(cityName);
			adapter.notifyDataSetChanged();
		} else if (buno.equals("下载成功")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("city_name", cityName);
			map.put("jindu", "正在下载");// 对将要下载城市的进度
			list.add(0, map);
			mapDownloader.downloadByCityName(cityName);
			adapter.notifyDataSetChanged();
		} else

		if (buno.equals("暂停")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("city_name", cityName);
			map.put("jindu", "等待下载");// 对将要下载城市的进度
			list.add(1, map);
			adapter.notifyDataSetChanged();

		} else if (!buno.equals("暂停") && !buno.equals("下载成功")
				&& list.size() != 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("city_name", cityName);
			map.put("jindu", "等待下载");// 对将要下载城市的进度
			list.add(1, map);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Needs back and pause to be looked up first, which is why onCreate calls it after its
	 * findViewById calls.
	 */
	private void init() {
		back.setOnClickListener(new LoadingBackClickListener(this));
		pause.setOnClickListener(new PauseClickListener(this));

	}

	// 下载状态回调
	@Override
	public void onDownload(int state, int progress) {
		switch (state) {
		// 下载进度
		case 0:

			// Stores the percent as a decimal string, so 42 becomes "42".
			AppState.downloadProgress = new StringBuilder().append(progress).toString();
			// Both branches do the same thing: they replace the head row with a new map that keeps
			// its city name and is marked 正在下载.
			if (AppState.downloading) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("city_name", list.get(0).get("city_name"));

				map.put("jindu", "正在下载");// 对将要下载城市的进度
				list.set(0, map);
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("city_name", list.get(0).get("city_name"));

				map.put("jindu", "正在下载");// 对将要下载城市的进度

				list.set(0, map);

			}

			adapter.notifyDataSetChanged();
			break;

		case 1: {
			Log.i("xxx", "我正在解压缩");

			// Appends a copy of the head marked 下载成功 at the end of the list. No notify happens
			// here, so the row shows up on the adapter's next refresh.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("city_name", list.get(0).get("city_name"));
			map.put("jindu", "下载成功");
			list.add(map);
			break;
		}

		case 3:
			Log.i("xxx", "我已经被按住暂停");
			break;

		case 4:
			// State 4 clears the downloading flag and removes the head row, which moves the next
			// row up to index 0.
			AppState.downloading = false;
			list.remove(0);
			adapter.notifyDataSetChanged();
			// 下一个城市处于等待状态时开始下载
			if (list.size() != 0) {
				String index = list.get(0).get("jindu");
				// Only a row marked 等待下载 starts on its own, and it gets a fresh manager from
				// createDownloader. A paused or finished row at the head stays idle.
				if (index.equals("等待下载")) {
					mapDownloader = createDownloader();
					mapDownloader.downloadByCityName(list.get(0).get("city_name"));
				}

			}

			adapter.notifyDataSetChanged();

			break;

		default:
			break;
		}
		// Runs after every callback. A new DownloadTask starts only when none exists or the last
		// one is no longer running, so this screen never runs two at once.
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new DownloadTask(this);
			task.setCallback(callback3);
			task.execute(new RequestParams[0]);
		}
	}

	/**
	 * Registers this activity as the listener and updates both the static field and AppState, so
	 * the static and shared references stay the same.
	 */
	public OfflineMapManager createDownloader() {
		mapDownloader = new OfflineMapManager(this, this);
		AppState.mapDownloader = mapDownloader;
		return mapDownloader;
	}

	// 显示列表项的操作对话框
	public void showOperationDialog(int menuNumber, int position) {
		// The position has to be stored before the dialog shows, because its listeners read delete
		// when an item is picked.
		this.delete = position;
		switch (menuNumber) {

		case 1:
			new AlertDialog.Builder(this).setTitle("操作").setItems(this.str,
					new DeleteDialogListener(this)).create().show();
			break;
		case 2:
			new AlertDialog.Builder(this).setTitle("操作").setItems(ztStr,
					new PauseDialogListener(this)).create().show();
			break;
		case 3:
			new AlertDialog.Builder(this).setTitle("操作").setItems(resumeStr,
					new ResumeDialogListener(this)).create().show();
			break;
		default:
			break;
		}
	}

	// 显示列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_map);

		handler = new Handler();
		back = (ImageButton) findViewById(R.id.loading_map_back);
		pause = (Button) findViewById(R.id.loading_map_loading_all_pause);
		dowloading_listView = (ListView) findViewById(R.id.list);
		title = (TextView) findViewById(R.id.current_loading);
		this.init();
		Log.i("abc", "xxxxxxxxxxxxxxxxxxxxxxxxx");
		// When AppState.downloaderState is 1 a new manager is built and the state becomes 2. Later
		// openings take the else branch and reuse AppState.mapDownloader.
		if (AppState.downloaderState == 1) {
			mapDownloader = new OfflineMapManager(this, this);
			AppState.mapDownloader = mapDownloader;
			AppState.downloaderState = 2;

		} else {
			mapDownloader = AppState.mapDownloader;
		}
		// Guarded by AppState.firstLoad, which is cleared at the end of this block. Without the
		// guard, each recreation would add every city to the static list again.
		if (AppState.firstLoad) {
			try {
				StringBuilder builder = new StringBuilder();
				String sdCardState = Environment.getExternalStorageState();
				// maps.xml is read only when external storage is mounted. Any failure is logged,
				// and the cities already in AppState.cityList are still listed.
				if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
					File sdCardDir = Environment
							.getExternalStorageDirectory(); // 取得SD
															// Card的路径作为文件存储跟目录
					File file = new File(sdCardDir, "maps.xml");
					FileInputStream fis = new FileInputStream(file);
					// the saved queue goes before the cities picked before this screen first opened
					AppState.cityList.addAll(0, xmlParser.parse(fis));
					for (CityItem city : (ArrayList<CityItem>) AppState.cityList) {
						Log.i("XML", city.toString());
					}
				}
			} catch (Exception e) {
				Log.e("XML", String.valueOf(e.getMessage()), e);
			}
			// Each CityItem becomes one row that holds its city name and its saved status.
			for (int index = 0; index < AppState.cityList.size(); index++) {
				cityNames = new String[AppState.cityList.size()];
				cityStatuses = new String[AppState.cityList.size()];
				cityNames[index] = ((CityItem) AppState.cityList.get(index)).getCityName();
				cityStatuses[index] = ((CityItem) AppState.cityList.get(index)).getStatus();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("city_name", cityNames[index]);
				map.put("jindu", cityStatuses[index]);
				list.add(map);
			}
			// a download that was running when the app last ended runs again
			if (list.size() != 0 && "正在下载".equals(list.get(0).get("jindu"))) {
				mapDownloader.downloadByCityName(list.get(0).get("city_name"));
			}

			Log.i("信息1", ".............zhixin");

			AppState.firstLoad = false;

		}

		// The adapter is rebuilt on every onCreate over the same static list, so the static
		// adapter always points at the newest screen.
		adapter = new SimpleAdapter(this, list, R.layout.listitem, new String[] {
				"city_name", "jindu" }, new int[] { R.id.city, R.id.jindu });

		dowloading_listView.setAdapter(adapter);
		if (list.size() == 0) {
			title.setText("下载列表");
		} else {
			title.setText("正在下载的地区");
		}

		if (flag) {
			dowloading_listView.setClickable(true);
		}

		dowloading_listView.setOnItemClickListener(new CityItemClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posting to a main-thread Handler makes exitRunnable run after onDestroy has returned.
		Handler handler = new Handler();
		handler.post(exitRunnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens MoreActivity and closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MoreActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
