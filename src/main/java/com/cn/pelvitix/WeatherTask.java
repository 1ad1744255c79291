/*
 * Weather task that ignores its page and parameters and always ends as FAILED, so its callback
 * only ever sees a failure.
 */
package com.cn.pelvitix;

import com.cn.http.Callback;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;

/**
 * 取天气的任务．天气接口的地址随旧版本的这个类一起丢失，所以不发请求，任务以失败结束．
 */
public class WeatherTask extends GenericTask {
	public WeatherTask(Weather activity) {
	}

	/**
	 * setCallback registers the callback as the task's listener through setListener.
	 */
	public void setCallback(Callback callback) {
		setListener(callback);
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		return TaskResult.FAILED;
	}
}
