/*
 * Maps a tapped row to the record at the same position in activity.records and stores that
 * record's XCID in AppState.selectedXcid. It then starts Yuyuexiche, so the id is set before the
 * new page opens.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn.zallenex.AppState;
import java.util.HashMap;

/**
 * A tapped car wash opens its detail page.
 */
public class WashItemClickListener implements AdapterView.OnItemClickListener {
	private final Yuyuetingche activity;

	public WashItemClickListener(Yuyuetingche activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppState.selectedXcid = (String) ((HashMap) activity.records.get(position)).get("XCID");
		activity.startActivity(new Intent(activity, Yuyuexiche.class));
	}
}
