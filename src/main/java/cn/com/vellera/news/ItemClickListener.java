/*
 * Item-click listener whose constructor keeps nothing and whose onItemClick does nothing, so
 * tapping a news row has no effect.
 */
package cn.com.vellera.news;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击一条资讯．打开资讯的动作随旧版本的这个类一起丢失．
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	public ItemClickListener(NewsListActivity activity) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
