/*
 * Starts RechargeActivity without finishing MoreActivity, so back returns to it.
 */
package com.cn.pelvitix;

import android.content.Intent;
import android.view.View;

import cn.com.vellera.mine.recharge.RechargeActivity;

/**
 * "充值"：打开充值页．
 */
public class ChongzhiClickListener implements View.OnClickListener {
	private final MoreActivity activity;

	public ChongzhiClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RechargeActivity.class));
	}
}
