/*
 * Empties both favorite collections, sets AppState.points to null and then deletes both backing
 * files, in that order.
 */
package com.cn.pelvitix;

import android.content.DialogInterface;
import android.os.Environment;

import com.cn.zallenex.AppState;

import java.io.File;

/**
 * 确认清空收藏：清空收藏的路线和停车场（也是停车场地图画的 AppState.points），并删除保存它们的
 * luxians.xml 和 points.xml．
 */
public class ClearConfirmListener implements DialogInterface.OnClickListener {
	public ClearConfirmListener(android.app.Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.favoriteRoutes.clear();
		AppState.favoritePoints.clear();
		AppState.points = null;
		File dir = Environment.getExternalStorageDirectory();
		// The delete results are ignored, so a file that is already missing is not treated as an
		// error.
		new File(dir, "luxians.xml").delete();
		new File(dir, "points.xml").delete();
	}
}
