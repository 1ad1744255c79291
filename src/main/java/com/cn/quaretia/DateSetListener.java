/*
 * Stores the picked day on the page, so the next picker opens on it, and writes it into dateEdit.
 */
package com.cn.quaretia;

import android.widget.DatePicker;

/**
 * The picked day becomes the reservation date (yyyy-MM-dd).
 */
public class DateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
	private final YuyueYanzheng activity;

	public DateSetListener(YuyueYanzheng activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
		activity.year = year;
		activity.month = month;
		activity.dayOfMonth = dayOfMonth;
		// The picker's month is zero-based, so month 0 prints as 01, and %02d pads day 7 to 07.
		activity.dateEdit.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
	}
}
