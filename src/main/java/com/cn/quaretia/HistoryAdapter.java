/*
 * Feeds the find-my-car history list from the activity's shared historyItems list. Each row's
 * title is split at its last semicolon: the part before it becomes the first line, and the number
 * after it is formatted as a time for the second line.
 */
package com.cn.quaretia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.utils.NetworkUtils;
import java.util.Map;

/**
 * The find-my-car history rows: where the car was parked and when (a title is "<place>;<time in
 * ms>").
 */
public class HistoryAdapter extends BaseAdapter {
	private final Fanxiangxunche2 activity;

	public HistoryAdapter(Fanxiangxunche2 activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.historyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.historyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			// A recycled row is reused as it is, and only a fresh one is inflated from the
			// platform's two-line layout.
			row = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		String title = (String) ((Map) getItem(position)).get("title");
		// Splitting at the last semicolon keeps any semicolons inside the place, so "A;B;123"
		// shows "A;B" and the time from 123. With no semicolon, cut is -1, so the whole title is
		// shown and the time line is empty. A non-numeric tail makes Long.parseLong throw.
		int cut = title.lastIndexOf(';');
		((TextView) row.findViewById(android.R.id.text1)).setText(cut < 0 ? title : title.substring(0, cut));
		((TextView) row.findViewById(android.R.id.text2)).setText(cut < 0 ? ""
				: NetworkUtils.formatParkTime(Long.parseLong(title.substring(cut + 1))));
		return row;
	}
}
