/*
 * Builds a CustomDialog with an empty title, the message and 1 as the last argument, then
 * registers its single-button handler.
 */
package com.cn.almetro;

import android.content.Context;
import android.view.View;

import cn.com.vellera.R;
import cn.com.vellera.util.CustomDialog;

/**
 * Shows a message with one button; a tap closes the dialog and hands the button to the listener.
 */
public class MessageDialog extends CustomDialog {

	public MessageDialog(Context context, int theme, String message, final View.OnClickListener listener) {
		super(context, theme, "", message, 1);
		setOnCustomoneDialogClickListener(new CustomONEDialogListener() {
			@Override
			public void one_btnClick() {
				dismiss();
				// The listener is called without a null check, so it must be non-null.
				listener.onClick(findViewById(R.id.bt_one));
			}
		});
	}
}
