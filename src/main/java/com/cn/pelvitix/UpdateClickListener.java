/*
 * Starts an update check when the more page's button is clicked, sending the result to the page's
 * listener.
 */
package com.cn.pelvitix;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;

/**
 * "检查更新"：在任何网络下检查，结果交给页面的 updatelistener．onStop 恢复默认设置．
 */
public class UpdateClickListener implements View.OnClickListener {
	private final MoreActivity activity;

	public UpdateClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// These three settings come before forceUpdate so they apply to this check: any network is
		// allowed, no automatic popup appears, and the result goes to activity.updatelistener.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(activity.updatelistener);
		UmengUpdateAgent.forceUpdate(activity);
	}
}
