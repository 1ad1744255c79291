/*
 * Item long-click listener that keeps nothing and returns false, so the event is reported as not
 * consumed and the framework treats it as unhandled.
 */
package cn.com.vellera.news;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按一条资讯．它的动作随旧版本的这个类一起丢失，长按不被处理．
 */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	public ItemLongClickListener(NewsListActivity activity) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
