/*
 * Copies the six profile fields as typed, without trimming, into AppState static fields, then
 * closes the page.
 */
package com.cn.quaretia;

import android.view.View;

import com.cn.zallenex.AppState;

/**
 * Keeps the profile as typed and closes the page. The request that sent it to the server was lost
 * with this class and nothing in the repository tells it.
 */
public class SaveClickListener implements View.OnClickListener {
	private final VIPComplete activity;

	public SaveClickListener(VIPComplete activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// An empty input overwrites the earlier value with an empty string.
		AppState.userName = activity.nameInput.getText().toString();
		AppState.userId = activity.idInput.getText().toString();
		AppState.phone = activity.phoneInput.getText().toString();
		AppState.address = activity.addressInput.getText().toString();
		AppState.email = activity.emailInput.getText().toString();
		AppState.remark = activity.remarkInput.getText().toString();
		activity.finish();
	}
}
