/*
 * Hides the weather page's progress bar once the weather task ends, whatever its result; INVISIBLE
 * keeps the bar's space in the layout.
 */
package com.cn.pelvitix;

import android.view.View;

import com.cn.http.Callback;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;

/**
 * 取天气的任务结束：隐藏进度条．
 */
public class WeatherCallback extends TaskAdapter implements Callback {
	private final Weather activity;

	public WeatherCallback(Weather activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		// getName returns this callback's fixed name.
		return "WeatherCallback";
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		activity.progressBar.setVisibility(View.INVISIBLE);
	}
}
