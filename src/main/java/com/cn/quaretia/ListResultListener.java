/*
 * Task listener for the offer load on the car-park detail page. It shows the activity's progress
 * bar when the task starts and hides it when the task ends.
 */
package com.cn.quaretia;

import android.view.View;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;
import com.cn.net.Callback;

/**
 * The offers of the chosen car park have arrived. Which fields this listener read, and how it
 * showed them, was lost with it and nothing in the repository tells, so the list stays empty.
 */
public class ListResultListener extends TaskAdapter implements Callback {
	private final Yuyuexiangqing activity;

	public ListResultListener(Yuyuexiangqing activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "ListResultListener";
	}

	@Override
	public void onPreExecute(GenericTask task) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		// The result is not read, so a failed load and a successful one look the same on screen.
		activity.progressBar.setVisibility(View.GONE);
	}
}
