/*
 * Deletes a saved parking point on long press: any choice in a dialog of activity.menuItems
 * removes the pressed point from AppState.favoritePoints, writes the remaining points to
 * points.xml and recreates the page. The static save writes any XML text to a file and is shared
 * with the route listener.
 */
package com.cn.pelvitix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cn.zallenex.AppState;
import com.data.xml.store.ParkPoint;
import com.data.xml.store.XmlPointParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;

/**
 * 长按一个收藏的停车场："删除该停车场"，从 points.xml 中删除后重新显示收藏页．
 */
public class PointItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final StoreActivity activity;

	public PointItemLongClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(activity).setItems(activity.menuItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is never checked, so every menu item deletes.
				AppState.favoritePoints.remove(position);
				ArrayList<ParkCarEntity> entities = new ArrayList<ParkCarEntity>();
				for (ParkPoint point : AppState.favoritePoints) {
					entities.add(point.entity);
				}
				// A failed write is only logged; the point stays removed in memory and the page is
				// recreated anyway.
				try {
					save("points.xml", new XmlPointParser().serialize(entities));
				} catch (Exception e) {
					Log.e("XML", String.valueOf(e));
				}
				activity.recreate();
			}
		}).show();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

	/** 把收藏写入 SD 卡上的文件 */
	static void save(String name, String xml) throws Exception {
		// The file sits directly in the external storage root and is overwritten each time, e.g.
		// points.xml replaces the earlier one.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		// Encoding as UTF-8 keeps Chinese names intact in the file.
		out.write(xml.getBytes("UTF-8"));
		out.close();
	}
}
