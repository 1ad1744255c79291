/*
 * Returns FAILED from its background step without any request. PayClickListener's task therefore
 * ends at once, and ReserveResultCallback only hides the progress bar.
 */
package com.cn.quaretia;

import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;

/**
 * Pays the order from the card balance. Its address and parameters were lost with this class and nothing in the
 * repository tells them, so it sends nothing and ends as failed.
 */
public class ReserveTask extends UrlTask {
	public ReserveTask(Yuyuegoumai activity) {
		super("url");
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		return TaskResult.FAILED;
	}
}
