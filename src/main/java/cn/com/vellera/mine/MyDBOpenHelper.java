package cn.com.vellera.mine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.vellera.constant.Constant;

/**
 * 缓存库：表 Constant.JSON_TABLENAME，字段 id、time、username、password
 */
public class MyDBOpenHelper extends SQLiteOpenHelper {

	public MyDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Constant.JSON_TABLENAME + " (" + Constant.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Constant.TIME + " TEXT, " + Constant.USERNAME + " TEXT, "
				+ Constant.PASSWORD + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
