package cn.com.vellera.mine.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框
 */
public class ProgressDialogUtil {

	/** 建一个带提示文字的圆形进度对话框（未显示） */
	public static ProgressDialog initProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		return dialog;
	}
}
