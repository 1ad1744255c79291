/*
 * Opens a date picker on the page's stored year, month and day and reports the choice to
 * activity.dateSetListener; the stored month is zero-based, as the picker expects.
 */
package com.cn.quaretia;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Opens a date picker on the chosen day.
 */
public class DateClickListener implements View.OnClickListener {
	private final YuyueYanzheng activity;

	public DateClickListener(YuyueYanzheng activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new DatePickerDialog(activity, activity.dateSetListener, activity.year, activity.month, activity.dayOfMonth).show();
	}
}
