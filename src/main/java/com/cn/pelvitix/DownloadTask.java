/*
 * Takes a snapshot of the download queue when the task object is constructed and writes that copy
 * to maps.xml on the background thread. Each row becomes one map element whose name and status
 * attributes come from the city_name and jindu keys. The result is OK once the file is written, or
 * IO_ERROR when storage is not mounted or writing throws. setCallback passes the listener on
 * through setListener.
 */
package com.cn.pelvitix;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.cn.task.Callback;
import com.data.xml.parser.XmlPointParser;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;

/**
 * 在后台把离线地图下载队列（城市和状态）写入 SD 卡上的 maps.xml，下载列表下次建立时读取它．
 */
public class DownloadTask extends GenericTask {
	/** 创建任务时（主线程）的队列副本 */
	final List<HashMap<String, String>> rows = copyQueue();

	public DownloadTask(Loading_Map activity) {
	}

	public void setCallback(Callback callback) {
		setListener(callback);
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		return saveQueue(rows) ? TaskResult.OK : TaskResult.IO_ERROR;
	}

	/**
	 * Copies every row map, so edits to Loading_Map.list on the main thread after construction do
	 * not change what the background thread writes. The field initializer runs this while the task
	 * is being constructed.
	 */
	static List<HashMap<String, String>> copyQueue() {
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> row : Loading_Map.list) {
			rows.add(new HashMap<String, String>(row));
		}
		return rows;
	}

	static boolean saveQueue(List<HashMap<String, String>> rows) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		try {
			File file = new File(Environment.getExternalStorageDirectory(), "maps.xml");
			// FileOutputStream truncates any existing maps.xml, so each save replaces the whole
			// queue.
			FileOutputStream out = new FileOutputStream(file);
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(out, "UTF-8");
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "maps");
			for (HashMap<String, String> row : rows) {
				xml.startTag(null, XmlPointParser.MAP);
				xml.attribute(null, XmlPointParser.NAME, row.get("city_name"));
				xml.attribute(null, XmlPointParser.STATUS, row.get("jindu"));
				xml.endTag(null, XmlPointParser.MAP);
			}
			xml.endTag(null, "maps");
			xml.endDocument();
			out.close();
			return true;
		} catch (Exception e) {
			Log.e("XML", String.valueOf(e));
			return false;
		}
	}
}
