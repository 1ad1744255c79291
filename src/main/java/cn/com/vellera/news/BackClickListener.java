/*
 * Click listener that finishes the NewsListActivity it was built with.
 */
package cn.com.vellera.news;

import android.view.View;

/**
 * 标题栏的返回按钮：关闭资讯列表．
 */
public class BackClickListener implements View.OnClickListener {
	private final NewsListActivity activity;

	public BackClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
