/*
 * Base for the screens' GET tasks. Each subclass names the TaskParams key that holds its address.
 * The background step fetches that address with CustomHttpClient, keeps the body text in response
 * and turns the outcome into a TaskResult, which the listener set through setCallback receives.
 */
package com.cn.quaretia;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;

/**
 * A request of the old screens: GETs the address the screen puts under its key ("url" or "path")
 * and keeps the answer text for the callback.
 */
abstract class UrlTask extends GenericTask {
	private final String key;
	/**
	 * It is package-visible so callbacks can read the body after the task ends, and it stays null
	 * if the request throws before reading.
	 */
	String response;

	UrlTask(String key) {
		this.key = key;
	}

	public void setCallback(TaskListener callback) {
		setListener(callback);
	}

	String address(TaskParams params) {
		return (String) params.get(key);
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		try {
			// Only the first TaskParams is used.
			HttpResponse answer = new CustomHttpClient().get(address(params[0]));
			// The body is read before the status check, so an error page's text is kept too.
			response = EntityUtils.toString(answer.getEntity(), "UTF-8");
			// Any status but 200, such as 404 or 302, counts as FAILED.
			return answer.getStatusLine().getStatusCode() == 200 ? TaskResult.OK : TaskResult.FAILED;
		} catch (Exception e) {
			// Any exception here becomes IO_ERROR instead of reaching the caller.
			return TaskResult.IO_ERROR;
		}
	}
}
