/*
 * Pauses everything: stops the shared downloader, clears AppState.downloading, and relabels every
 * row not yet finished, then redraws the list.
 */
package com.cn.pelvitix;

import android.view.View;

import com.cn.zallenex.AppState;

import java.util.HashMap;

/**
 * "全部暂停"：停止下载，队列中没有下载成功的城市都标为暂停．
 */
public class PauseClickListener implements View.OnClickListener {
	public PauseClickListener(Loading_Map activity) {
	}

	@Override
	public void onClick(View v) {
		Loading_Map.mapDownloader.stop();
		AppState.downloading = false;
		for (HashMap<String, String> row : Loading_Map.list) {
			// Waiting rows are paused too; for example rows 正在下载, 等待下载, 下载成功 become 暂停, 暂停, 下载成功.
			if (!"下载成功".equals(row.get("jindu"))) {
				row.put("jindu", "暂停");
			}
		}
		Loading_Map.adapter.notifyDataSetChanged();
	}
}
