/*
 * Stand-in for UMeng feedback (com.umeng.fb), which no registry serves (the UMeng
 * jars it serves, analytics and common, lack it).
 * No feedback server is reached: the feedback screen is a dialog, and what is typed goes nowhere.
 * Only the members the app calls.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** Fetches replies: there is no server, so there are none. */
	public void sync() {
	}

	public void startFeedbackActivity() {
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(new EditText(context))
				.setPositiveButton("发送", null).setNegativeButton("取消", null).show();
	}
}
