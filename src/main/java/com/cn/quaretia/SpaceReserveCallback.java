/*
 * Listener for the reservable-space load on the reservation page. The progress bar is visible from
 * the task's start until it ends, whatever the result, and the body text is not read.
 */
package com.cn.quaretia;

import android.view.View;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;
import com.cn.net.Callback;

/**
 * The reservable space has arrived. Which of its fields this callback showed was lost with it and
 * nothing in the repository tells, so it only ends the wait.
 */
public class SpaceReserveCallback extends TaskAdapter implements Callback {
	private final YuyueYanzheng activity;

	public SpaceReserveCallback(YuyueYanzheng activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "SpaceReserveCallback";
	}

	@Override
	public void onPreExecute(GenericTask task) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
