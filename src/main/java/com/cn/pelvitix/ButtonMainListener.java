/*
 * Handles row 1 and holds the start routine that every row listener on Loading_Map_1 shares. The
 * row numbers in use are 1, 2, 3 and 7; the downloader reads the city name from the row's title
 * view.
 */
package com.cn.pelvitix;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 第一行（loading）的"下载"按钮：下载这一行标题所写城市的离线地图．
 */
public class ButtonMainListener implements View.OnClickListener {
	private final Loading_Map_1 activity;

	public ButtonMainListener(Loading_Map_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		start(activity, 1, activity.loading, activity.pb, activity.proTv, activity.loadingTitle);
	}

	/**
	 * 开始下载一行：记下行号 i（进度回调据此更新这一行），下载期间隐藏其他行的按钮，显示这一行的进度．
	 */
	static void start(Loading_Map_1 a, int row, Button button, ProgressBar bar, TextView progress,
			TextView city) {
		a.i = row;
		// Buttons are compared by reference, so only the pressed button stays visible. Nothing
		// here makes the hidden buttons visible again.
		for (Button b : new Button[] { a.loading, a.b7, a.loading1, a.loading2, a.location_loading }) {
			if (b != button) {
				b.setVisibility(View.INVISIBLE);
			}
		}
		bar.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		a.downloader.downloadByCityName(city.getText().toString());
	}
}
