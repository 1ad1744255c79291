/*
 * Reads each cached map's title and version from the JSON cache table and marks the matching
 * entries in the shared AppSettings.list. An entry gets state 1 when the versions are equal and
 * state 2 when they differ, and every state is then logged. It also returns the external storage
 * root path, or null when storage is not mounted.
 */
package cn.com.vellera.findcar.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import cn.com.vellera.application.AppSettings;
import cn.com.vellera.findcar.constant.Constant;
import cn.com.vellera.findcar.entity.OfflineMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图更新阀类.
 */
public class DBUtils {

	/**
	 * Closes db once it has been read, so a caller must reopen it before using it again. If db is
	 * already closed, no rows are read and no states change.
	 */
	public static void findOfflineMapList(MyDBOpenHelper dBUtils,
			SQLiteDatabase db) {
		List<OfflineMap> findOfflineMapList = new ArrayList<OfflineMap>();
		// 读取数据库
		if (db.isOpen()) {
			// Queries every column of every row, in no set order.
			Cursor cursor = db
					.query(Constant.JSON_TABLENAME, null, null, null, null,
							null, null);
			while (cursor.moveToNext()) {
				OfflineMap offlineMap = new OfflineMap();
				/**
				 * 依照唯一标识处理数据 update
				 */
				String title = cursor.getString(cursor
						.getColumnIndex(Constant.MAPTITLE.toString()));
				String version = cursor.getString(cursor
						.getColumnIndex(Constant.MAPVERSION.toString()));
				offlineMap.setMapVersion(version);
				offlineMap.setMapTitle(title);
				findOfflineMapList.add(offlineMap);
			}
			cursor.close();
			db.close();
		}
		/**
		 * 将查询出的数据表的版本与 AppSettings.list 中的版本比对,对其进行标记.
		 */

		if (findOfflineMapList != null && findOfflineMapList.size() != 0) {
			// AppSettings.list entries with no cached row of the same title keep their earlier
			// state, which is 0 by default.
			for (int i = 0; i < findOfflineMapList.size(); i++) {
				OfflineMap updateOfflineMap = findOfflineMapList.get(i);
				for (int j = 0; j < AppSettings.list.size(); j++) {
					OfflineMap findOfflineMap = AppSettings.list.get(j);
					// Titles are matched with case-sensitive equals.
					if (updateOfflineMap.getMapTitle().equals(
							findOfflineMap.getMapTitle())) {
						if (updateOfflineMap.getMapVersion().equals(
								findOfflineMap.getMapVersion())) {
							// 版本一致,更新按钮的显示状态.
							findOfflineMap.setState(1);
						} else {
							// 版本不同
							findOfflineMap.setState(2);
							// After a version mismatch, the scan for this cached row stops. For
							// example, cached "A" v2 against list "A" v1 sets state 2, and later
							// "A" entries are skipped. After a match the scan goes on, so
							// duplicate titles further down can also be marked.
							break;
						}
					}
				}
			}
		}

		/**
		 * 最后 打印各离线地图的状态.
		 */
		for (int i = 0; i < AppSettings.list.size(); i++) {
			// Logs at error level for each entry, whether or not it changed.
			Log.e("slx", "slx------->AppSettings---->"
					+ AppSettings.list.get(i).getState());
		}
	}

	/**
	 * Returns null unless the storage state is exactly MEDIA_MOUNTED.
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir == null ? null : sdDir.toString();
	}

}
