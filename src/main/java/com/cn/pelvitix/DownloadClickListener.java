/*
 * Starts Loading_Map without finishing MoreActivity, so back returns to it.
 */
package com.cn.pelvitix;

import android.content.Intent;
import android.view.View;

/**
 * "离线地图下载"：打开下载列表．
 */
public class DownloadClickListener implements View.OnClickListener {
	private final MoreActivity activity;

	public DownloadClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, Loading_Map.class));
	}
}
