/*
 * Runs after a download-queue save: it redraws the download list, then compares the rows that save
 * held with copyQueue and, if they differ, starts another DownloadTask with this same callback, so
 * saves repeat until one matches the current queue.
 */
package com.cn.pelvitix;

import com.cn.task.Callback;
import com.cn.task.RequestParams;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;

/**
 * 下载队列保存完成后刷新下载列表；保存期间队列又变了时再保存一次．
 */
public class TaskResultCallback extends TaskAdapter implements Callback {
	private final Loading_Map activity;

	public TaskResultCallback(Loading_Map activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "TaskResultCallback";
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		Loading_Map.adapter.notifyDataSetChanged();
		// One save runs at a time, so a change made while it ran (a download finishing) is saved
		// by the next one.
		if (!((DownloadTask) task).rows.equals(DownloadTask.copyQueue())) {
			activity.task = new DownloadTask(activity);
			// Reusing this callback means the new save is checked the same way when it ends.
			activity.task.setCallback(this);
			activity.task.execute(new RequestParams[0]);
		}
	}
}
