/*
 * Creates the SQLite table that records whether each message has been read; the caller chooses the
 * file name and version.
 */
package cn.com.vellera.mine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息已读状态库：表 MSGListDB，key 为 "用户id_消息id"，value "1" 已读、"2" 未读
 */
public class MsgDBOpenHelper extends SQLiteOpenHelper {

	public MsgDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint on key makes a second plain insert for the same user and message
		// fail.
		db.execSQL("CREATE TABLE IF NOT EXISTS MSGListDB (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
