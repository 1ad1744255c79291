/*
 * Builds a CustomDialog with an empty title, the given message and 1 as the last argument; its
 * single button only dismisses the dialog.
 */
package com.cn.almetro;

import android.content.Context;

import cn.com.vellera.util.CustomDialog;

/**
 * Shows an error message with one button that closes it.
 */
public class ErrorDialog extends CustomDialog {

	public ErrorDialog(Context context, int theme, String message) {
		super(context, theme, "", message, 1);
		setOnCustomoneDialogClickListener(new CustomONEDialogListener() {
			@Override
			public void one_btnClick() {
				dismiss();
			}
		});
	}
}
