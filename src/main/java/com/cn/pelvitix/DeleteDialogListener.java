/*
 * Removes the entry given by Loading_Map's delete field from the static list, then notifies the
 * static adapter so the list redraws.
 */
package com.cn.pelvitix;

import android.content.DialogInterface;

/**
 * "删除"：从下载队列中去掉所选的城市．
 */
public class DeleteDialogListener implements DialogInterface.OnClickListener {
	private final Loading_Map activity;

	public DeleteDialogListener(Loading_Map activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Loading_Map.list.remove(activity.delete);
		Loading_Map.adapter.notifyDataSetChanged();
	}
}
