/*
 * A one-line forwarder to cn.com.vellera.util.ToolUtil, so both packages build the loading dialog
 * the same way.
 */
package cn.com.vellera.mine.utils;

import android.app.ProgressDialog;
import android.content.Context;

import cn.com.vellera.util.ToolUtil;

/**
 * 等待对话框
 */
public class ProgressDialogUtil {

	/** 建一个带提示文字的进度对话框（未显示），同 util.ToolUtil 的 */
	public static ProgressDialog initProgressDialog(Context context, String message) {
		return ToolUtil.initProgressDialog(context, message);
	}
}
