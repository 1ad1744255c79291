/*
 * Writes message read-state rows in MSGListDB as key/value pairs, with both values bound as SQL
 * parameters.
 */
package cn.com.vellera.mine.utils;

import android.database.sqlite.SQLiteDatabase;

/**
 * 消息已读状态（表 MSGListDB）的读写
 */
public class MsgDBUtils {

	/** 记下一条消息的状态；已记过的消息保持原状态 */
	public static void insert(String key, String value, SQLiteDatabase db) {
		// OR IGNORE skips the insert only when a table constraint, such as a unique key, rejects
		// the row.
		db.execSQL("INSERT OR IGNORE INTO MSGListDB (key, value) VALUES (?, ?)", new Object[] { key, value });
	}

	/** 改变一条消息的状态 */
	public static void update(String key, String value, SQLiteDatabase db) {
		db.execSQL("UPDATE MSGListDB SET value = ? WHERE key = ?", new Object[] { value, key });
	}
}
