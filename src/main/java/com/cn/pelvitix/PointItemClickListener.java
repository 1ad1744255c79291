/*
 * Listens for taps on a saved parking point; the constructor keeps nothing and a tap has no
 * effect.
 */
package com.cn.pelvitix;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击一项收藏．打开它的动作随旧版本的这个类一起丢失，点击不做任何事．
 */
public class PointItemClickListener implements AdapterView.OnItemClickListener {
	public PointItemClickListener(StoreActivity activity) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
