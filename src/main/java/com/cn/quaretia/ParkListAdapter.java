/*
 * Adapter over the booking-list activity's records, each a HashMap keyed by the server's JSON
 * names. getView fills an offer_item row from MC, DZ, JG and juli. For menu types 0 and 1, read
 * from AppState, it also adds a click that stores the car park's CCID and opens its detail page.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import com.cn.zallenex.AppState;
import java.util.HashMap;

/**
 * The rows of the offer list: name, address, price and distance. A monthly or off-peak car park
 * opens the list of its offers when tapped.
 */
public class ParkListAdapter extends BaseAdapter {
	private final Yuyuetingche activity;

	public ParkListAdapter(Yuyuetingche activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			// A recycled row is reused, and only a fresh one is inflated.
			row = activity.getLayoutInflater().inflate(R.layout.offer_item, parent, false);
		}
		// It is final so the click handler below can capture this row's map.
		final HashMap item = (HashMap) getItem(position);
		((TextView) row.findViewById(R.id.item_name)).setText((String) item.get("MC"));
		((TextView) row.findViewById(R.id.item_address)).setText((String) item.get("DZ"));
		((TextView) row.findViewById(R.id.item_price)).setText(item.containsKey("JG") ? item.get("JG") + "元" : "");
		((TextView) row.findViewById(R.id.item_distance)).setText(ParkApplication.mLat == 0 ? "" : item.get("juli") + "米");
		// Rows of the other menu types get no click listener from here.
		if (AppState.menuType == 0 || AppState.menuType == 1) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is read from the captured map at tap time and left in AppState for
					// Yuyuexiangqing.
					AppState.selectedCcid = (String) item.get("CCID");
					activity.startActivity(new Intent(activity, Yuyuexiangqing.class));
				}
			});
		}
		return row;
	}
}
