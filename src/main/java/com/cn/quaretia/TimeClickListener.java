/*
 * Shows a 24-hour time picker starting at the page's stored hour and minute. The picked time is
 * saved back, shown as H:MM:00, and an end time two hours later is stored.
 */
package com.cn.quaretia;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

/**
 * Opens a time picker; the picked time starts the two-hour reservation window.
 */
public class TimeClickListener implements View.OnClickListener {
	private final YuyueYanzheng activity;

	public TimeClickListener(YuyueYanzheng activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker picker, int hour, int minute) {
				activity.hour = hour;
				activity.minute = minute;
				// Only the minute is zero-padded, so 9:05 shows as 9:05:00, not 09:05:00.
				activity.timeEdit.setText(hour + ":" + String.format("%02d", minute) + ":00");
				// For example, 9:05 gives an end time of 11:05:00.
				activity.reserveEndTime = (hour + 2) + ":" + String.format("%02d", minute) + ":00";
			}
		}, activity.hour, activity.minute, true).show();
	}
}
