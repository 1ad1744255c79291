/*
 * Builds one entry per city from the city_name array in the shared AppSettings.list, each tagged
 * with the app's offline map version, and downloads a tapped city's map through OfflineMapManager.
 * Only one download runs at a time: downloadingCity blocks new taps and routes progress callbacks,
 * and the list is redrawn after each change. On success the city and version are written to the
 * database and the list state is reloaded from it.
 */
package cn.com.vellera.setting.offline_map;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.findcar.constant.Constant;
import cn.com.vellera.findcar.db.DBUtils;
import cn.com.vellera.findcar.db.MyDBOpenHelper;
import cn.com.vellera.findcar.entity.OfflineMap;

import com.amap.mapapi.offlinemap.OfflineMapManager;

/**
 * 离线地图：城市列表，点击下载该城市的离线地图；已下载的地图按版本标为最新或可更新．
 */
public class OfflineMapActivity extends BaseActivitys implements AdapterView.OnItemClickListener,
		OfflineMapManager.OfflineMapDownloadListener {
	/** 下载状态：进行中、解压、完成（其余：停止 3，出错 -1） */
	private static final int LOADING = 0, UNZIP = 1, SUCCESS = 4;

	private OfflineMapManager mapManager;
	private MyDBOpenHelper dbHelper;
	private BaseAdapter adapter;
	/** 正在下载的城市，无则为 null */
	private String downloadingCity;
	private int progress;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.offlinemap_main);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.titleText)).setText("离线地图");
		findViewById(R.id.backImgView).setOnClickListener(this);
		String version = getString(R.string.offline_map_version);
		// Cleared first so reopening the page does not append a second copy of every city; this
		// order is the one onItemClick's position indexes.
		AppSettings.list.clear();
		for (String city : getResources().getStringArray(R.array.city_name)) {
			OfflineMap map = new OfflineMap();
			map.setMapTitle(city);
			map.setMapVersion(version);
			AppSettings.list.add(map);
		}
		dbHelper = new MyDBOpenHelper(this);
		// Runs after the list is rebuilt and again after each successful download; the state
		// values stateText reads are not set anywhere else in this class.
		DBUtils.findOfflineMapList(dbHelper, dbHelper.getReadableDatabase());
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return AppSettings.list.size();
			}

			@Override
			public Object getItem(int position) {
				return AppSettings.list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = View.inflate(OfflineMapActivity.this, R.layout.offlinemap_item, null);
				}
				OfflineMap map = AppSettings.list.get(position);
				((TextView) view.findViewById(R.id.cityText)).setText(map.getMapTitle());
				((TextView) view.findViewById(R.id.stateText)).setText(stateText(map));
				return view;
			}
		};
		ListView listView = (ListView) findViewById(R.id.offlineListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		mapManager = new OfflineMapManager(this, this);
	}

	private String stateText(OfflineMap map) {
		// The active download overrides the stored state, for example showing 下载中 40% while
		// progress is 40.
		if (map.getMapTitle().equals(downloadingCity)) {
			return "下载中 " + progress + "%";
		}
		switch (map.getState()) {
		case 1:
			return "已下载";
		case 2:
			return "有更新";
		default:
			return "下载";
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.backImgView) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OfflineMap map = AppSettings.list.get(position);
		// Checked first, so while any city downloads, every tap only shows a toast, even on an
		// up-to-date city.
		if (downloadingCity != null) {
			showToast("正在下载" + downloadingCity + "，请稍候");
		} else if (map.getState() == 1) {
			showToast(map.getMapTitle() + "的离线地图已是最新");
		} else {
			downloadingCity = map.getMapTitle();
			progress = 0;
			// Redraws before the download starts so the row shows 0% at once.
			adapter.notifyDataSetChanged();
			mapManager.downloadByCityName(downloadingCity);
		}
	}

	@Override
	public void onDownload(int status, int completeCode) {
		// Callbacks after onDestroy, or after the last download ended, are ignored.
		if (downloadingCity == null) {
			return;
		}
		if (status == LOADING || status == UNZIP) {
			// Both downloading and unzipping feed completeCode into the percentage shown.
			progress = completeCode;
		} else if (status == SUCCESS) {
			saveMap(downloadingCity);
			downloadingCity = null;
			DBUtils.findOfflineMapList(dbHelper, dbHelper.getReadableDatabase());
		} else {
			// Any other status, such as stop 3 or error -1, ends the download as failed without
			// saving.
			showToast(downloadingCity + "离线地图下载失败");
			downloadingCity = null;
		}
		adapter.notifyDataSetChanged();
	}

	/** 记下已下载城市的地图版本 */
	private void saveMap(String city) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deleting before inserting keeps at most one row per city, so a re-download replaces the
		// stored version.
		db.delete(Constant.JSON_TABLENAME, Constant.MAPTITLE + "=?", new String[] { city });
		ContentValues values = new ContentValues();
		values.put(Constant.MAPTITLE, city);
		values.put(Constant.MAPVERSION, getString(R.string.offline_map_version));
		db.insert(Constant.JSON_TABLENAME, null, values);
		db.close();
	}

	@Override
	protected void onDestroy() {
		// Cleared before stop so any callback arriving after this point returns early instead of
		// using the closed database helper.
		downloadingCity = null;
		mapManager.stop();
		dbHelper.close();
		super.onDestroy();
	}
}
