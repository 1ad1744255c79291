/*
 * Listener for the offer-list task of the booking list page. It shows the progress bar while the
 * task runs. On success it parses the text kept by UrlTask into the activity's response, records
 * and total count, updates the page caption and binds the adapter again.
 */
package com.cn.quaretia;

import android.util.Log;
import android.view.View;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;
import com.cn.net.Callback;

/**
 * A page of offers has arrived: it fills the list, and its total ("count", as the server's other
 * lists give it) sets how many pages there are.
 */
public class MainResultListener extends TaskAdapter implements Callback {
	private final Yuyuetingche activity;

	public MainResultListener(Yuyuetingche activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "MainResultListener";
	}

	@Override
	public void onPreExecute(GenericTask task) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		activity.progressBar.setVisibility(View.GONE);
		// On any result but OK, the list and caption keep the previous page.
		if (result != TaskResult.OK) {
			return;
		}
		try {
			// The cast assumes a UrlTask, whose response field holds the raw body text.
			activity.response = activity.parseJson(((UrlTask) task).response);
			activity.records = activity.parseList(activity.response);
			// Without a count field the total falls back to this page's row count. For example, 10
			// rows and no count give a total of 10, so with pageSize 10 NextPageClickListener sees
			// 1*10 < 10 as false and offers no next page.
			activity.totalCount = activity.response.optInt("count", activity.records.size());
			activity.countText.setText("共" + activity.totalCount + "条，第" + activity.page + "页");
			// Setting the adapter again makes the list redraw from the new records.
			activity.listView.setAdapter(activity.adapter);
		} catch (Exception e) {
			// A parse or view error is logged, and the fields assigned before it keep their new
			// values.
			Log.e("MainResultListener", "offer list", e);
		}
	}
}
