/*
 * Fills every instance of the find-car widget with the saved park address. It wires the widget's
 * two buttons to Fanxiangxunche2ForWidget, whose "type" extra is "park" or "find".
 */
package com.cn.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.com.vellera.R;

import com.cn.quaretia.Fanxiangxunche2ForWidget;

/**
 * The find-my-car home-screen widget: where the car was parked, a button that scans the parking
 * spot and one that scans where you are to find the car.
 */
public class AppWidgetFindCarProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		// The address is read once for all widgets and is an empty string when none has been
		// saved.
		String address = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("parkCarAddressInfo", "");
		for (int id : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.findcar_widget);
			views.setTextViewText(R.id.widget_address, address);
			// Distinct request codes 0 and 1 keep the two PendingIntents apart, since intents that
			// differ only in extras would match and share one.
			views.setOnClickPendingIntent(R.id.widget_park, scan(context, "park", 0));
			views.setOnClickPendingIntent(R.id.widget_find, scan(context, "find", 1));
			manager.updateAppWidget(id, views);
		}
	}

	private static PendingIntent scan(Context context, String type, int request) {
		Intent intent = new Intent(context, Fanxiangxunche2ForWidget.class);
		intent.putExtra("type", type);
		// Needed to start an activity from the widget's non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, request, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
