/*
 * Fills the car-wash page from the detail response: the xiche array goes into activity.items, its
 * first entry fills the name, address, price and phone views, and the distance from the current
 * location is shown when one is known.
 */
package com.cn.quaretia;

import android.location.Location;
import android.util.Log;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;
import com.cn.net.Callback;
import cn.com.vellera.application.ParkApplication;
import org.json.JSONObject;

/**
 * The car wash has arrived. It is read with the keys the server's car-wash lists use ("xiche": MC
 * name, DZ address, JG price, DHH phone, JD/WD position); the keys of its stock and opening hours
 * were lost with this listener, so those stay empty.
 */
public class DetailResultListener extends TaskAdapter implements Callback {
	private final Yuyuexiche activity;

	public DetailResultListener(Yuyuexiche activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "DetailResultListener";
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		// A failed request leaves the page unchanged.
		if (result != TaskResult.OK) {
			return;
		}
		try {
			activity.items = activity.parseJson(((UrlTask) task).response).getJSONArray("xiche");
			JSONObject wash = activity.items.getJSONObject(0);
			// getString and getDouble throw when a key is missing, and the catch below then skips
			// the remaining fields while the ones already set stay; an empty array throws at
			// getJSONObject(0) and sets nothing. DHH is read with optString, so a missing phone
			// does not stop the rest.
			activity.nameText.setText(wash.getString("MC"));
			activity.addressText.setText(wash.getString("DZ"));
			// For example a JG of 25 shows as 25.0元.
			activity.priceText.setText(wash.getDouble("JG") + "元");
			activity.phoneText.setText(wash.optString("DHH"));
			// A latitude of exactly 0 is taken as no location fix, so no distance is shown.
			if (ParkApplication.mLat != 0) {
				float[] metres = new float[1];
				// WD is passed as the latitude and JD as the longitude; a result of 1234.6 metres
				// rounds to 1235米.
				Location.distanceBetween(ParkApplication.mLat, ParkApplication.mLon, wash.getDouble("WD"), wash.getDouble("JD"), metres);
				activity.distanceText.setText(Math.round(metres[0]) + "米");
			}
		} catch (Exception e) {
			Log.e("DetailResultListener", "car-wash detail", e);
		}
	}
}
