/*
 * View long-click listener that ignores its activity and returns false, leaving the long press
 * unconsumed.
 */
package cn.com.vellera.news;

import android.view.View;

/**
 * 长按资讯列表．它的动作随旧版本的这个类一起丢失，长按不被处理．
 */
public class ListLongClickListener implements View.OnLongClickListener {
	public ListLongClickListener(NewsListActivity activity) {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
