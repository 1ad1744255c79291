/*
 * Pauses from a row's dialog: the shared downloader stops whatever it is fetching, only the row at
 * activity.delete is relabelled, and the list is redrawn.
 */
package com.cn.pelvitix;

import android.content.DialogInterface;

import com.cn.zallenex.AppState;

/**
 * "暂停"：停止正在下载的城市（队列的第一项）．
 */
public class PauseDialogListener implements DialogInterface.OnClickListener {
	private final Loading_Map activity;

	public PauseDialogListener(Loading_Map activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Loading_Map.mapDownloader.stop();
		AppState.downloading = false;
		// activity.delete has to be a valid index into Loading_Map.list, or get throws.
		Loading_Map.list.get(activity.delete).put("jindu", "暂停");
		Loading_Map.adapter.notifyDataSetChanged();
	}
}
