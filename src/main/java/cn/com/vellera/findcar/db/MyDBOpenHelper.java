/*
 * Creates the findcar database file at schema version 1, with a single table of downloaded offline
 * maps; each row holds an autoincrement id, a title and a version string.
 */
package cn.com.vellera.findcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.vellera.findcar.constant.Constant;

/**
 * 数据库 findcar.db：表 FINDCARCACHEJSON 记录已下载的离线地图（名称、版本）．
 */
public class MyDBOpenHelper extends SQLiteOpenHelper {

	public MyDBOpenHelper(Context context) {
		super(context, Constant.DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this only when the database file does not exist yet.
		db.execSQL("CREATE TABLE " + Constant.JSON_TABLENAME + " (" + Constant.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Constant.MAPTITLE + " TEXT, "
				+ Constant.MAPVERSION + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
