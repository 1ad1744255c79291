/*
 * Base for screens that split setup into setContentLayout and initView and handle every click in
 * onClickEvent. onCreate first stores this in activity and context, so subclasses can use both
 * inside the two setup hooks. It also wraps toasts, the network check, starting another screen,
 * and the USER_INFO shared preferences.
 */
package cn.com.vellera.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;

import cn.com.vellera.define.CustomProgressDialog;
import cn.com.vellera.util.ShareUtil;
import cn.com.vellera.util.Utils;

/**
 * 页面基类：先设置布局（setContentLayout），再初始化控件（initView）．
 */
public abstract class BaseActivitys extends Activity implements View.OnClickListener {
	protected Activity activity;
	protected Context context;
	protected AQuery aQuery;
	protected CustomProgressDialog customDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentLayout, because WelcomeActivity passes activity there.
		activity = this;
		context = this;
		setContentLayout();
		initView();
	}

	public abstract void setContentLayout();

	public abstract void initView();

	/** 点击事件；AQuery 通过反射按名字调用，须为 public */
	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		// Subclasses register this as their listener, so all their clicks end up in onClickEvent.
		onClickEvent(v);
	}

	public boolean isNetConn() {
		return Utils.isNetworkConnected();
	}

	public void showToastNetError() {
		showToast("网络连接失败，请检查网络");
	}

	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts the screen from from, which need not be this, and finishes from only when finish is
	 * true.
	 */
	public void onIntentClass(Activity from, Class<?> to, boolean finish) {
		from.startActivity(new Intent(from, to));
		if (finish) {
			from.finish();
		}
	}

	/**
	 * All three of these methods read or write the ShareUtil.USER_INFO store under the given key.
	 */
	public boolean getSharedBoolean(String key) {
		return ShareUtil.getBoolean(ShareUtil.USER_INFO, key);
	}

	public String getSharedString(String key) {
		return ShareUtil.getString(ShareUtil.USER_INFO, key);
	}

	public void setSharedBoolean(String key, boolean value) {
		ShareUtil.setBoolean(ShareUtil.USER_INFO, key, value);
	}
}
