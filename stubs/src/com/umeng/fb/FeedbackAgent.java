/*
 * Stand-in for the UMeng SDK (feedback), which no registry serves.
 * No feedback server is reached: the feedback screen is a dialog whose messages stay in memory.
 * Only the members the app calls.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {
	/** Messages sent from the feedback dialog. */
	public static final List<String> sent = new ArrayList<String>();
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** Fetches replies: there is no server, so there are none. */
	public void sync() {
	}

	public void startFeedbackActivity() {
		final EditText input = new EditText(context);
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(input)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sent.add(input.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
	}
}
