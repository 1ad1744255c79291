/*
 * Wraps SQLiteOpenHelper around a database that already holds its tables. Neither callback creates
 * or changes any schema, so the database file itself must supply every table.
 */
package cn.com.vellera.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开已有的室内地图数据库（表由地图文件自带）．
 */
public class ParkSqlite extends SQLiteOpenHelper {
	public ParkSqlite(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
