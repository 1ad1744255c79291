package com.cn.pelvitix;

import com.cn.task.Callback;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;

/**
 * 下载队列保存完成后刷新下载列表．
 */
public class TaskResultCallback extends TaskAdapter implements Callback {
	public TaskResultCallback(Loading_Map activity) {
	}

	@Override
	public String getName() {
		return "TaskResultCallback";
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		Loading_Map.adapter.notifyDataSetChanged();
	}
}
