/*
 * Opens the dialer with the number from phoneText; ACTION_DIAL only fills in the number and leaves
 * placing the call to the user.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dials the car wash's phone number.
 */
public class CallClickListener implements View.OnClickListener {
	private final Yuyuexiche activity;

	public CallClickListener(Yuyuexiche activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.phoneText.getText())));
	}
}
