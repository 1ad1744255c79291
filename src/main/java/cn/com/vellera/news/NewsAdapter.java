/*
 * ArrayAdapter over a raw list that draws each item's toString() in the platform's one-line text
 * row.
 */
package cn.com.vellera.news;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * 路况资讯列表的适配器：每条资讯一行文字．
 */
public class NewsAdapter extends ArrayAdapter<Object> {
	public NewsAdapter(ArrayList items, Context context) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
