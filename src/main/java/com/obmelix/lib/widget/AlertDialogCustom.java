/*
 * A Builder that only applies the R.style.AlertDialogCustom theme; everything else is the platform
 * AlertDialog.Builder.
 */
package com.obmelix.lib.widget;

import android.app.AlertDialog;
import android.content.Context;

import cn.com.vellera.R;

/**
 * 统一样式的提示对话框．
 */
public class AlertDialogCustom {
	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context, R.style.AlertDialogCustom);
		}
	}
}
