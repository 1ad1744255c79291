/*
 * A UrlTask whose background step returns FAILED at once. No request is sent, and its listener
 * gets FAILED.
 */
package com.cn.quaretia;

import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;

/**
 * Tops up the card. Its address and parameters were lost with this class and nothing in the
 * repository tells them, so it sends nothing and ends as failed.
 */
public class RechargeTask extends UrlTask {
	public RechargeTask(YuyueYanzheng activity) {
		super("url");
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		return TaskResult.FAILED;
	}
}
