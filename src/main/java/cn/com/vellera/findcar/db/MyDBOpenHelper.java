package cn.com.vellera.findcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.vellera.findcar.constant.Constant;

/**
 * findcar.db：离线地图的缓存表（地图名、版本），DBUtils.findOfflineMapList 读它．
 */
public class MyDBOpenHelper extends SQLiteOpenHelper {
	public MyDBOpenHelper(Context context) {
		super(context, Constant.DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Constant.JSON_TABLENAME + " (" + Constant.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Constant.MAPTITLE + " TEXT, "
				+ Constant.MAPVERSION + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
