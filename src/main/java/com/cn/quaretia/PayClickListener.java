/*
 * When the card-password field is filled, starts a ReserveTask with the page's reserve callback
 * and empty request parameters.
 */
package com.cn.quaretia;

import android.os.AsyncTask;
import android.view.View;

import com.cn.net.RequestParams;

/**
 * Pays from the card balance with the card password typed in. The payment request was lost with
 * ReserveTask, so the payment stops there.
 */
public class PayClickListener implements View.OnClickListener {
	private final Yuyuegoumai activity;

	public PayClickListener(Yuyuegoumai activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// An empty amountInput stops the click with a prompt.
		if (activity.amountInput.getText().length() == 0) {
			activity.showToast("请输入卡密码");
			return;
		}
		// A new task is made only when there is none or the last one is not running, so repeated
		// taps during a payment start nothing. An AsyncTask that has finished cannot be run again,
		// which is why a fresh instance is built each time.
		if (activity.reserveTask == null || activity.reserveTask.getStatus() != AsyncTask.Status.RUNNING) {
			activity.reserveTask = new ReserveTask(activity);
			activity.reserveTask.setCallback(activity.reserveCallback);
			activity.reserveTask.execute(new RequestParams());
		}
	}
}
