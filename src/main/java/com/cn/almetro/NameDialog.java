/*
 * Builds a CustomDialog with an empty title, the name as its text and 2 as the last argument, then
 * registers confirm and cancel handlers through setOnCustomDialogClickListener.
 */
package com.cn.almetro;

import android.content.Context;
import android.view.View;

import cn.com.vellera.R;
import cn.com.vellera.util.CustomDialog;

/**
 * Asks to confirm a name: confirm closes the dialog and hands the button to the listener, cancel
 * only closes it.
 */
public class NameDialog extends CustomDialog {

	public NameDialog(Context context, int theme, String name, final View.OnClickListener listener) {
		super(context, theme, "", name, 2);
		setOnCustomDialogClickListener(new CustomDialogListener() {
			@Override
			public void confirm_btnClick() {
				dismiss();
				// The listener is called without a null check and receives the confirm_btn view
				// after dismiss().
				listener.onClick(findViewById(R.id.confirm_btn));
			}

			@Override
			public void cancel_btnClick() {
				dismiss();
			}
		});
	}
}
