/*
 * Opens the top-up activity from the purchase page without finishing that page, so returning lands
 * back on it.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

import cn.com.vellera.mine.recharge.RechargeActivity;

/**
 * The balance is short: opens the top-up page.
 */
public class RechargeClickListener implements View.OnClickListener {
	private final Yuyuegoumai activity;

	public RechargeClickListener(Yuyuegoumai activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, RechargeActivity.class));
	}
}
