/*
 * Static helpers called from activities: a two-button prompt dialog, activity launches, toasts, a
 * path check, preference accessors and loading dialogs. Two preference stores are in use. isRoute,
 * isJiaMeng and icon live in the file opened through MapActivity.context, while setBoolean and
 * getBoolean go through ShareUtil into Constant.PREFS_NAME. The remaining methods delegate to
 * CommonProgressDialog, Utils and Str2Date.
 */
package cn.com.vellera.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.constant.Constant;
import cn.com.vellera.map.MapActivity;

import java.io.File;
import java.util.Calendar;

/**
 * 常用工具类
 */
public class ToolUtil extends Activity {

	/**
	 * 显示提示窗口
	 * 
	 * @param context
	 *            上下文对象
	 * @param prompt
	 *            提示文字
	 * @param data
	 *            提示数据
	 * @param listener
	 *            按下确定按钮的事件，可为null
	 * */
	public static void DialogShow(Context context, String prompt, String data,
			final SureBtnOnClickListener listener) {
		final Dialog dialog = new Dialog(context);
		// This must run before setContentView below, because window features can no longer be
		// requested once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Color 0 is fully transparent, so only the inflated layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The view is fully built, with its texts and click handlers, before setContentView
		// attaches it to the dialog at the end.
		View view = View.inflate(context, R.layout.common_dialog, null);
		TextView promptText = (TextView) view.findViewById(R.id.promptText);
		// A null prompt or data keeps whatever text the layout defines.
		if (null != prompt) {
			promptText.setText(prompt);
		}
		TextView dataText = (TextView) view.findViewById(R.id.dataText);
		if (null != data) {
			dataText.setText(data);
		}
		Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener the OK button only closes the dialog. Otherwise the callback
				// runs first and the dialog closes after it returns.
				if (null == listener) {
					dialog.dismiss();
					dialog.cancel();
				} else {
					listener.sureOnClick();
					dialog.dismiss();
					dialog.cancel();
				}
			}
		});
		// Cancel closes the dialog without calling the listener.
		Button cancleBtn = (Button) view.findViewById(R.id.cancleBtn);
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 页面跳转
	 * 
	 * @param context
	 *            上下文对象
	 * @param cls
	 *            需要跳转的目标Activity
	 * @param isFinish
	 *            是否结束当前Activity
	 * */
	public static void IntentClass(Activity context, Class<?> cls,
			boolean isFinish) {
		Intent intent = new Intent(context, cls);// 指定跳转目标
		// finish() runs after startActivity, so the new activity is already started when this one
		// goes away. With isFinish false, this activity stays on the back stack.
		context.startActivity(intent);// 启动目标Activity
		if (isFinish) {// 是否结束当前Activity
			context.finish();
		}
	}

	/**
	 * 页面跳转，并且带有回调数据参数
	 * 
	 * @param context
	 *            上下文对象
	 * @param cls
	 *            需要跳转的目标Activity
	 * @param requestCode
	 *            上下文对象和目标Activity通信传输的标记
	 * @param isFinish
	 *            是否结束当前Activity。注：需要接收回传数据时，最好不要结束，否则无法接收到回传的数据
	 * */
	public static void IntentForResultClass(Activity context, Class<?> cls,
			int requestCode, boolean isFinish) {
		Intent intent = new Intent(context, cls);// 指定跳转目标
		// The result arrives in this activity's onActivityResult, tagged with requestCode. A
		// negative code makes this call behave like a plain startActivity with no result.
		context.startActivityForResult(intent, requestCode);
		if (isFinish) {// 是否结束当前Activity
			context.finish();
		}
	}

	/**
	 * 以短时长显示一行提示文字
	 * 
	 * @param context
	 *            上下文对象
	 * @param content
	 *            显示内容
	 * */
	public static void ToastContent(Context context, String content) {
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 判断指定路径是否存在
	 * 
	 * @param sdcard
	 *            路径
	 * @return true为存在，false为不存在
	 * */
	public static boolean isSDcard(String sdcard) {
		// File drops the trailing separator, so this checks the path itself, whether it is a file
		// or a directory.
		File file = new File(sdcard + File.separator);
		return file.exists();
	}
	
	/**
	 * Implemented by callers of DialogShow; sureOnClick runs on the UI thread from the OK button's
	 * click handler.
	 */
	public interface SureBtnOnClickListener {
		public void sureOnClick();
	}
	
	/**
	 * Every accessor below uses the same file name, so the isRoute, isJiaMeng and icon values sit
	 * side by side in one file.
	 */
	public static SharedPreferences getSharedPreferencesObject() {
		// Every preference accessor below reads through the static MapActivity.context, so they
		// work only once that field holds a context.
		SharedPreferences shp = MapActivity.context.getSharedPreferences(
				"51park_route", Context.MODE_PRIVATE);
		return shp;
	}
	
	public static void setRoute(boolean isRoute) {
		// commit() writes synchronously on the calling thread.
		ToolUtil.getSharedPreferencesObject().edit()
				.putBoolean("isRoute", isRoute).commit();
	}

	public static boolean getRoute() {
		// Returns false until setRoute has stored a value.
		return ToolUtil.getSharedPreferencesObject().getBoolean("isRoute",
				false);
	}
	
	/**
	 * Stored the same way as setRoute under its own key; getJiaMeng reads false until this has
	 * been called.
	 */
	public static void setJiaMeng(boolean isJiaMeng) {
		ToolUtil.getSharedPreferencesObject().edit()
				.putBoolean("isJiaMeng", isJiaMeng).commit();
	}

	public static boolean getJiaMeng() {
		return ToolUtil.getSharedPreferencesObject().getBoolean("isJiaMeng",
				false);
	}

	public static void setIcon(int icon) {
		ToolUtil.getSharedPreferencesObject().edit().putInt("icon", icon)
				.commit();
	}

	public static int getIcon() {
		// Returns 0 until setIcon has stored a value.
		return ToolUtil.getSharedPreferencesObject().getInt("icon", 0);
	}


	/** 保存一个开关（地图设置文件） */
	public static void setBoolean(String key, boolean value) {
		// Unlike the accessors above, this pair goes through ShareUtil and
		// AppSettings.applicationContext, so it does not depend on MapActivity.context.
		ShareUtil.setBoolean(Constant.PREFS_NAME, key, value);
	}

	public static boolean getBoolean(String key) {
		return ShareUtil.getBoolean(Constant.PREFS_NAME, key);
	}

	/** 显示一个加载对话框 */
	public static Dialog loadProgress(Context context, String message) {
		return CommonProgressDialog.createLoadingDialog(context, message);
	}

	public static ProgressDialog initProgressDialog(Context context, String message) {
		// The dialog is built but not shown; the caller calls show() and later dismiss().
		// setCancelable(true) lets the back key close it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		return dialog;
	}

	/** 当前小时（0-23） */
	public static int getTimeHH() {
		// Uses the device's default time zone; at 14:30 this returns 14.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static String getSystemTime() {
		// Local time formatted as yyyy-MM-dd HH:mm:ss.
		return Utils.getCurrentTime();
	}

	/** 日期文本转为 "yyyy年MM月dd日"（同 Str2Date） */
	public static String str2date(String str) throws java.text.ParseException {
		// Text with or without a time after the date is accepted, because the delegate parses only
		// the leading date.
		return Str2Date.str2date(str);
	}
}
