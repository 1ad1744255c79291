/*
 * Listener for the car-wash list task. It shows the progress bar while loading, then parses the
 * text kept by UrlTask and stores the stations as the list data. It then binds a SimpleAdapter
 * that maps each row's MC, DZ, JG and juli values to the offer_item views.
 */
package com.cn.quaretia;

import android.util.Log;
import android.view.View;
import android.widget.SimpleAdapter;

import cn.com.vellera.R;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;
import com.cn.net.Callback;

/**
 * The car-wash list has arrived: its rows (name, address, price, distance) fill the list.
 */
public class StationCallback extends TaskAdapter implements Callback {
	private final Qichemeirong activity;

	public StationCallback(Qichemeirong activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "StationCallback";
	}

	@Override
	public void onPreExecute(GenericTask task) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		activity.progressBar.setVisibility(View.GONE);
		// A failed load leaves the previous list in place.
		if (result != TaskResult.OK) {
			return;
		}
		try {
			activity.response = activity.parseJson(((UrlTask) task).response);
			activity.stations = activity.parseStations(activity.response);
			// listData is the same list object as stations. StationItemClickListener reads it by
			// position, so it must match the rows shown.
			activity.listData = activity.stations;
			// The key and view arrays pair by index, so MC goes to item_name and juli to
			// item_distance. A key missing from a row leaves that view empty.
			activity.listAdapter = new SimpleAdapter(activity, activity.listData, R.layout.offer_item,
					new String[] { "MC", "DZ", "JG", "juli" },
					new int[] { R.id.item_name, R.id.item_address, R.id.item_price, R.id.item_distance });
			activity.listView.setAdapter(activity.listAdapter);
		} catch (Exception e) {
			// Any parse error is logged, and the list keeps whatever adapter it had.
			Log.e("StationCallback", "car-wash list", e);
		}
	}
}
