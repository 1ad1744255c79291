/*
 * Closes the card-application page, and marks it in AppState as backed out of when the application
 * was never submitted.
 */
package com.cn.quaretia;

import android.view.View;

import com.cn.zallenex.AppState;

/**
 * The back button: the same as the back key.
 */
public class InfoBackListener implements View.OnClickListener {
	private final Card_info activity;

	public InfoBackListener(Card_info activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// InfoSubmitListener sets cardInfoDone, so after a completed application the back flag is
		// left alone.
		if (!AppState.cardInfoDone) {
			AppState.cardInfoBack = true;
		}
		activity.finish();
	}
}
