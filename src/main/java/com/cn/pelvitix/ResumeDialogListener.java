/*
 * Acts on the row at activity.delete from its dialog, then redraws the list.
 */
package com.cn.pelvitix;

import android.content.DialogInterface;

import com.cn.zallenex.AppState;

import java.util.HashMap;

/**
 * "继续下载"或"删除"所选的城市．正在下载的总是队列的第一项：别的城市正在下载时，所选城市排在
 * 它后面等待；否则所选城市移到队首开始下载．
 */
public class ResumeDialogListener implements DialogInterface.OnClickListener {
	private final Loading_Map activity;

	public ResumeDialogListener(Loading_Map activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The row is always taken out first; for any choice other than 0 it stays out, which
		// deletes it.
		HashMap<String, String> row = Loading_Map.list.remove(activity.delete);
		if (which == 0) {
			// For example A 正在下载 and B 暂停 with delete 1: B is removed, A still leads, so B becomes
			// 等待下载 at index 1. Had A been chosen, B would lead after removal, so A returns to the
			// front and downloads again.
			if (!Loading_Map.list.isEmpty() && "正在下载".equals(Loading_Map.list.get(0).get("jindu"))) {
				row.put("jindu", "等待下载");
				Loading_Map.list.add(1, row);
			} else {
				row.put("jindu", "正在下载");
				Loading_Map.list.add(0, row);
				AppState.downloading = true;
				Loading_Map.mapDownloader.downloadByCityName(row.get("city_name"));
			}
		}
		Loading_Map.adapter.notifyDataSetChanged();
	}
}
