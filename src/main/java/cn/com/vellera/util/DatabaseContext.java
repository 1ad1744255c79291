/*
 * Treats database names as file paths: getDatabasePath returns the name as a File, and
 * openOrCreateDatabase opens that path directly.
 */
package cn.com.vellera.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

/**
 * 让数据库按给定的绝对路径（如SD卡上的地图文件）打开．
 */
public class DatabaseContext extends ContextWrapper {
	public DatabaseContext(Context base) {
		super(base);
	}

	@Override
	public File getDatabasePath(String name) {
		// A relative name resolves against the process working directory, not the app's database
		// folder, so callers pass an absolute path.
		return new File(name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory,
				errorHandler);
	}
}
