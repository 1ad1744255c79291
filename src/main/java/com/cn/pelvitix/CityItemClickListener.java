/*
 * Reads the jindu status of the tapped row in the static Loading_Map.list and picks mode 1, 2 or 3
 * for showOperationDialog.
 */
package com.cn.pelvitix;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击下载队列的一项：按状态给出操作（下载成功：删除；正在下载：暂停；暂停或等待下载：继续下载、删除）．
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {
	private final Loading_Map activity;

	public CityItemClickListener(Loading_Map activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list directly, so the adapter must show list in the same order. Any
		// other status, null included, falls through to mode 3.
		String status = Loading_Map.list.get(position).get("jindu");
		if ("下载成功".equals(status)) {
			activity.showOperationDialog(1, position);
		} else if ("正在下载".equals(status)) {
			activity.showOperationDialog(2, position);
		} else {
			activity.showOperationDialog(3, position);
		}
	}
}
