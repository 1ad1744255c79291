/*
 * Shows the card purchase page's progress bar when the purchase task starts and hides it when the
 * task ends, whatever its result.
 */
package com.cn.quaretia;

import android.view.View;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;
import com.cn.http.Callback;

/**
 * The purchase has ended. Its answer was lost with CardLoader, so this only ends the wait.
 */
public class CardCallback extends TaskAdapter implements Callback {
	private final Card_goumai activity;

	public CardCallback(Card_goumai activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "CardCallback";
	}

	@Override
	public void onPreExecute(GenericTask task) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		// GONE also frees the bar's space, and this runs for OK and FAILED alike.
		activity.progressBar.setVisibility(View.GONE);
	}
}
