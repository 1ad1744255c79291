/*
 * Dialog button handler that only cancels the dialog. It ignores its activity argument, so
 * subclasses such as ClearCancelListener2 behave the same.
 */
package com.cn.pelvitix;

import android.content.DialogInterface;

/**
 * 取消清空收藏．
 */
public class ClearCancelListener implements DialogInterface.OnClickListener {
	public ClearCancelListener(android.app.Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
