/*
 * Click listener with an empty body; the constructor ignores its MoreActivity.
 */
package com.cn.pelvitix;

import android.view.View;

/**
 * "更多"页的一个按钮．它打开的页面随旧版本的这个类一起丢失，点击不做任何事．
 */
public class Button4ClickListener implements View.OnClickListener {
	public Button4ClickListener(MoreActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
