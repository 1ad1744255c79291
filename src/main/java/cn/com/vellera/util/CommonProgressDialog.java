/*
 * Builds, but does not show, a loading dialog: the tip text is set on the inflated layout and only
 * its dialog_view part becomes the content, styled with loading_dialog.
 */
package cn.com.vellera.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.vellera.R;

/**
 * 带提示文字的加载对话框．
 */
public class CommonProgressDialog {
	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_p_dialog, null);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// Cancelable, so the back key dismisses it.
		dialog.setCancelable(true);
		dialog.setContentView(view.findViewById(R.id.dialog_view));
		return dialog;
	}
}
