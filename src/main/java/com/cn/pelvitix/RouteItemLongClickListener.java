/*
 * Deletes a saved route on long press: the dialog's single item removes the route at the pressed
 * position from AppState.favoriteRoutes, writes the remaining routes to luxians.xml through
 * PointItemLongClickListener.save, and reloads the route list.
 */
package com.cn.pelvitix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cn.zallenex.AppState;
import com.data.xml.store.RoutePoint;
import com.data.xml.store.XmlPointParser;

import java.util.ArrayList;

import cn.com.vellera.mine.collection.tool.Luxian;

/**
 * 长按一条收藏的路线："删除该路线"，从 luxians.xml 中删除后重新显示路线列表．
 */
public class RouteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final StoreActivity activity;
	/**
	 * The route list, whose adapter is dropped before the routes are loaded again.
	 */
	private final ListView listView;

	public RouteItemLongClickListener(StoreActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(activity).setItems(new String[] { "删除该路线" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// position must still index the same route in favoriteRoutes when the item is
				// chosen.
				AppState.favoriteRoutes.remove(position);
				ArrayList<Luxian> luxians = new ArrayList<Luxian>();
				for (RoutePoint route : AppState.favoriteRoutes) {
					luxians.add(route.luxian);
				}
				// A failed write is only logged; the route stays removed in memory and the list is
				// reloaded anyway.
				try {
					PointItemLongClickListener.save("luxians.xml", new XmlPointParser().serialize_luxian(luxians));
				} catch (Exception e) {
					Log.e("XML", String.valueOf(e));
				}
				// Clearing the adapter first empties the list view before loadRoutes runs.
				listView.setAdapter(null);
				activity.loadRoutes();
			}
		}).show();
		// Returning true consumes the long press so no ordinary click follows.
		return true;
	}
}
