/*
 * Task listener for the payment. It shows the purchase page's progress bar while the task runs and
 * hides it when the task ends, without reading the result.
 */
package com.cn.quaretia;

import android.view.View;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;
import com.cn.net.Callback;

/**
 * The payment has ended. Its answer was lost with ReserveTask, so this only ends the wait.
 */
public class ReserveResultCallback extends TaskAdapter implements Callback {
	private final Yuyuegoumai activity;

	public ReserveResultCallback(Yuyuegoumai activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "ReserveResultCallback";
	}

	@Override
	public void onPreExecute(GenericTask task) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		// ReserveTask returns FAILED at once, so this runs right after the start step.
		activity.progressBar.setVisibility(View.GONE);
	}
}
