/*
 * Starts a card purchase: the page's name, address, password, ID number, phone and postcode are
 * put into request parameters, and a new CardLoader runs with the page's callback.
 */
package com.cn.quaretia;

import android.os.AsyncTask;
import android.view.View;

import com.cn.http.RequestParams;

/**
 * The name is confirmed: buys the card with the application. The purchase request was lost with
 * CardLoader, so the purchase stops there.
 */
public class CardClickListener implements View.OnClickListener {
	private final Card_goumai activity;

	public CardClickListener(Card_goumai activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A loader that is still running blocks a new one, so repeated taps start at most one
		// purchase at a time; a finished or absent loader lets a new one start.
		if (activity.loader == null || activity.loader.getStatus() != AsyncTask.Status.RUNNING) {
			RequestParams params = new RequestParams();
			params.put("Name", activity.name);
			params.put("Dizhi", activity.address);
			params.put("PassWord", activity.password);
			params.put("Shenfenhao", activity.idNumber);
			params.put("Shoujihao", activity.phone);
			params.put("Youbian", activity.postcode);
			// The new loader is stored on the page so the next tap can check its status.
			activity.loader = new CardLoader(activity);
			activity.loader.setCallback(activity.callback);
			activity.loader.execute(params);
		}
	}
}
