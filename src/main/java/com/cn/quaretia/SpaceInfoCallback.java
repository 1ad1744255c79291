/*
 * Task listener for the reservation page that only hides the progress bar when a task ends. Unlike
 * SpaceReserveCallback, it does not show the bar when a task starts.
 */
package com.cn.quaretia;

import android.view.View;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;
import com.cn.net.Callback;

/**
 * The page keeps this callback but hands it to no task; what it did was lost with it.
 */
public class SpaceInfoCallback extends TaskAdapter implements Callback {
	private final YuyueYanzheng activity;

	public SpaceInfoCallback(YuyueYanzheng activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "SpaceInfoCallback";
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
