/*
 * Opens the cities of the tapped province: the position picks one of the page's city arrays, the
 * province name becomes selectedItem and the dialog title, and a tapped city is handed to
 * showOperationDialog.
 */
package com.cn.pelvitix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击省份：列出它的城市，选中的城市弹出操作对话框．第 29 项（特别行政区）的城市在 temp31．
 */
public class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	private final City_load activity;

	public ProvinceItemClickListener(City_load activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		City_load a = activity;
		// Positions 0 to 27 pick temp1 to temp28 and position 28 picks temp31, so temp29 and
		// temp30 are skipped and any position past 28 throws ArrayIndexOutOfBoundsException.
		String[][] cities = { a.temp1, a.temp2, a.temp3, a.temp4, a.temp5, a.temp6, a.temp7, a.temp8,
				a.temp9, a.temp10, a.temp11, a.temp12, a.temp13, a.temp14, a.temp15, a.temp16, a.temp17,
				a.temp18, a.temp19, a.temp20, a.temp21, a.temp22, a.temp23, a.temp24, a.temp25, a.temp26,
				a.temp27, a.temp28, a.temp31 };
		// final so the dialog's inner listener can index it with which.
		final String[] names = cities[position];
		a.selectedItem = a.itemsString[position];
		new AlertDialog.Builder(a).setTitle(a.selectedItem)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.showOperationDialog(names[which]);
					}
				}).create().show();
	}
}
