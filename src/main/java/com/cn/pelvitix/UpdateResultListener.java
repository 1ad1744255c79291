/*
 * Turns the update check's status code into feedback on the more page.
 */
package com.cn.pelvitix;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 检查更新的结果：有新版本时弹出更新对话框，否则提示．
 */
public class UpdateResultListener implements UmengUpdateListener {
	private final MoreActivity activity;

	public UpdateResultListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Status 0 shows the update dialog built from updateInfo, and 1, 2 and 3 show short
		// toasts; any other status shows nothing.
		switch (updateStatus) {
		case 0:
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case 1:
			Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
