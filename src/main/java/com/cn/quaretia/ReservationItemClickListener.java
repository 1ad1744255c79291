/*
 * Stores the tapped record's CCID as AppState.cpId and its JG, parsed as a double, as
 * AppState.reservePrice, then opens the reservation page.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn.zallenex.AppState;
import java.util.HashMap;

/**
 * A tapped reservable space opens its reservation page with the space and its price.
 */
public class ReservationItemClickListener implements AdapterView.OnItemClickListener {
	private final Yuyuetingche activity;

	public ReservationItemClickListener(Yuyuetingche activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap item = (HashMap) activity.records.get(position);
		AppState.cpId = (String) item.get("CCID");
		// "12.5" becomes 12.5. A null JG throws NullPointerException and non-numeric text throws
		// NumberFormatException, before the page opens.
		AppState.reservePrice = Double.parseDouble((String) item.get("JG"));
		activity.startActivity(new Intent(activity, YuyueYanzheng.class));
	}
}
