/*
 * Shows where the user parked inside a mapped car park and guides them back to the car, using QR
 * codes scanned through the zxing capture activity. A park scan (request 0) saves the scan URL and
 * the time in the "settings" preferences, and also saves them in the history cache when the map
 * has a name. A locate scan (request 1) sets the user's start point and draws a route on a copy of
 * the map bitmap. Both kinds of scan decrypt parts of the URL, using the package name as the key,
 * and set the static ParkApplication.mapCode before the map's files are prepared. The screen swaps
 * between a map view and a parking timer panel with animations, tracked by state.
 * restoreParkingState runs again after every layout pass and picks the panel from the timer
 * preference and from how the activity was opened.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.vellera.main.MainActivity;
import cn.com.vellera.util.PathFindUtil;
import cn.com.vellera.util.PathUtil;

import cn.com.vellera.application.ParkApplication;
import com.cn.utils.AppWidgetFindCarProvider;
import com.cn.utils.HistoryCache;
import com.cn.utils.MultiDirectionSlidingDrawer;
import com.cn.utils.NetworkUtils;
import com.cn.utils.UrlCipher;
import com.google.zxing.client.android.CaptureActivity;
import com.polites.android.GestureImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Fanxiangxunche2 extends com.obmelix.lib.activity.BaseActivity {
	private InputStream mapStream;
	private Bitmap mapBitmap;
	String type;
	/**
	 * Position of mapView, captured in restoreParkingState after layout; animateIn slides a view
	 * back to this point.
	 */
	private float originLeft, originTop;

	private RelativeLayout timerPanel;
	ImageButton toggleButton;
	TextView hintLabelOne, hintLabelTwo, timerHint;
	/**
	 * Drives the chronometer. Each message re-reads the parking time and resets the chronometer
	 * base, but it does not post itself again, so restoreParkingState schedules the next message.
	 */
	Handler refreshHandler;
	private Button navButton;
	private Canvas routeCanvas;
	private Paint paint;
	/**
	 * Route line width in pixels, set to 16 by loadParkMap. drawRoute also uses half of it, 8, as
	 * the radius of the dot drawn at each path point.
	 */
	private int strokeWidth;
	/**
	 * Each holds "x,y" in map-bitmap pixels, decrypted from a scan URL. endPoint is the car's
	 * spot; startPoint is the user's spot from a locate scan.
	 */
	private String startPoint, endPoint;
	/**
	 * The plain map decoded from the asset. Every redraw first paints it onto routeCanvas, so old
	 * routes and markers are covered.
	 */
	private Bitmap mapImage;
	/**
	 * The full scan URL of the current parking record. onCreate leaves it either as a URL that
	 * passed the prefix and length check or as an empty string, and a length under 10 is treated
	 * as no record.
	 */
	String parkCarAddress;
	/**
	 * Time of the parking scan in epoch milliseconds. The chronometer and the red-after-24-hours
	 * rule both measure from it.
	 */
	long parkCarTime;
	private TextView addressText, timeText;
	private String areaName;
	private Bitmap startMarker;
	private Bitmap endMarker;
	private String scanPoint;
	private ImageButton locateButton;
	private String packageName;
	private ListView historyList;
	/**
	 * Rows for the history drawer, newest first. Each row is a HashMap with "url" (the scan URL)
	 * and "title" (the stored address text plus timestamp).
	 */
	ArrayList historyItems = new ArrayList();
	HistoryAdapter historyAdapter;
	MultiDirectionSlidingDrawer drawer;
	private Button modeButton;
	private TextView tipText;
	private GestureImageView mapView;
	private AssetManager assets;
	private String addressPrefix = "停车位置：";
	/**
	 * Set by the drawer listeners; onKeyDown checks it so that Back closes an open drawer instead
	 * of leaving the screen.
	 */
	boolean drawerOpen = false;
	/**
	 * Elapsed time from startTime to now, formatted by formatDuration.
	 */
	public static String formatElapsedSince(long startTime) {
		return formatElapsedBetween(startTime, System.currentTimeMillis());
	}
	public static String formatElapsedBetween(long startTime, long endTime) {
		return formatDuration(endTime - startTime);
	}

	/**
	 * Asks every placed find-car widget to refresh by broadcasting the standard widget update
	 * intent with their ids; when no widget is placed, nothing is sent. It uses the application
	 * context, so it can be called without an activity.
	 */
	public static void updateFindCarWidgets() {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(ParkApplication.mContext);
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(ParkApplication.mContext,
						AppWidgetFindCarProvider.class));

		if (appWidgetIds != null && appWidgetIds.length > 0) {
			Intent intent = new Intent(ParkApplication.mContext,
					AppWidgetFindCarProvider.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			ParkApplication.mContext.sendBroadcast(intent);
		}
	}

	/**
	 * Offsets that animateOut sends a view to, as negatives. -1 means not yet measured;
	 * restoreParkingState fills them once from mapView's size.
	 */
	private float maxOffsetX = -1f;
	private float maxOffsetY = -1f;
	/**
	 * Shrinks the view to zero scale over 500 ms while moving it up and left to (-maxOffsetX,
	 * -maxOffsetY). When the animation ends the view is set to GONE, so it stops taking touches.
	 * On API 10 and below the view is simply hidden at once.
	 */
	private void animateOut(final View view) {
		if (Build.VERSION.SDK_INT > 10) {

			view.animate().setDuration(500L);
			view.animate().setListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator objectAnimator) {
				}

				@Override
				public void onAnimationEnd(Animator objectAnimator) {
					if (view != null) {
						view.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAnimationRepeat(Animator objectAnimator) {
				}

				@Override
				public void onAnimationStart(Animator objectAnimator) {
				}
			});
			view.animate().setInterpolator(new AccelerateInterpolator());
			view.animate().scaleX(0f).scaleY(0f);

			view.animate().x(maxOffsetX * -1).y(maxOffsetY * -1);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	/**
	 * Reverse of animateOut: grows the view back to full scale at (originLeft, originTop) over 500
	 * ms. On API levels above 10 only position and scale change; on older levels the view is just
	 * made VISIBLE.
	 */
	private void animateIn(View view) {
		if (Build.VERSION.SDK_INT > 10) {
			view.animate().setDuration(500L);
			view.animate().setListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator objectAnimator) {
				}

				@Override
				public void onAnimationEnd(Animator objectAnimator) {
				}

				@Override
				public void onAnimationRepeat(Animator objectAnimator) {
				}

				@Override
				public void onAnimationStart(Animator objectAnimator) {
				}
			});
			view.animate().setInterpolator(new AccelerateInterpolator());
			view.animate().x(originLeft).y(originTop);
			view.animate().scaleX(1f).scaleY(1f);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Saves the timer switch under "xuncheTimerStaus" in "ParkPrefsFile", the same key that
	 * isTimerEnabled() reads.
	 */
	private void saveTimerStatus(boolean flag) {

		SharedPreferences settings = getSharedPreferences("ParkPrefsFile", Context.MODE_PRIVATE);
		settings.edit().putBoolean("xuncheTimerStaus", flag).commit();
	}
	/**
	 * Splits a millisecond count into years, months, days, hours, minutes and seconds by repeated
	 * division and remainder. Years, months and days appear only when non-zero, each followed by
	 * its Chinese unit. Hours appear only when non-zero and are zero-padded to two digits. Minutes
	 * and seconds are always written for a non-negative input. Examples: 3,723,000 ms gives
	 * "01:02:03", 125,000 ms gives "02:05", and 90,061,000 ms gives "1天 01:01:01".
	 */
	public static String formatDuration(long duration) {
		String format = "";
		// A year counts as 365 days and a month as 30 days.
		int years = (int) (duration / 31536000000L);
		long rest = duration % 31536000000L;
		int months = (int) (rest / 2592000000L);
		rest = rest % 2592000000L;
		int days = (int) (rest / 86400000L);
		rest = rest % 86400000L;
		int hours = (int) (rest / 3600000L);
		rest = rest % 3600000L;
		int minutes = (int) (rest / 60000L);
		rest = rest % 60000L;
		int seconds = (int) (rest / 1000L);
		int ms = (int) (rest % 1000L);
		if (years > 0)
			format += years + "年 ";
		if (months > 0)
			format += months + "月 ";
		if (days > 0)
			format += days + "天 ";
		if (hours > 0) {
			if (hours < 10) {
				format += "0" + hours + ":";
			} else {
				format += hours + ":";
			}
		}
		if (minutes >= 0) {
			if (minutes < 10) {
				format += "0" + minutes + ":";
			} else {
				format += minutes + ":";
			}
		}
		if (seconds >= 0) {
			if (seconds < 10) {
				format += "0" + seconds;
			} else {
				format += "" + seconds;
			}
		}

		return format;
	}

	/**
	 * Places the two panels; it runs after layout, after the toggle, and after a first park scan.
	 * The origin is re-read on every call, but the maximum offsets are computed only once, with
	 * integer division. For example, width 1000 gives 1000/2/10*8 = 400, and height 800 with top
	 * 100 gives 320 - 100 = 220.
	 */
	final void restoreParkingState() {
		originLeft = mapView.getLeft();
		originTop = mapView.getTop();
		if (maxOffsetX == -1f) {
			maxOffsetX = (float) ((mapView.getWidth() / 2 / 10 * 8));
			maxOffsetY = (float) ((mapView.getHeight() / 2 / 10 * 8) - mapView
					.getTop());

		}

		// A disabled timer or a screen opened from a history row forces the map view (state 2). So
		// the block below runs only in state 1, with the timer on and not opened from history.
		if (!isTimerEnabled() || (fromWhere != null && fromWhere.equals("fromHistory"))) {
			state = 2;
		}

		if (state == 1) {
			if (isTimerEnabled()&&(fromWhere == null || !fromWhere.equals("fromHistory"))) {
				// 隐藏地图
				animateOut(mapView);
				// 显示计时界面
				timerPanel.setVisibility(View.VISIBLE);
				animateIn(timerPanel);
				modeButton.setText("地图");
				modeButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.switch_map, 0, 0);
			}

			// Schedules the next chronometer refresh one second later. While state stays 1, each
			// layout pass or toggle schedules it again.
			refreshHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	
	/**
	 * Returns the area label from characters 18 and 19 of the decrypted map data. "00" gives an
	 * empty string and a leading zero is dropped, so "05" gives "5" and "12" stays "12". The
	 * decrypted text must be at least 20 characters long, or substring throws.
	 */
	private String getAreaCode(String code) {
		String mapCode = decodeMapCode(code);
		String area = mapCode.substring(18, 20);
		if (area.equals("00")) {
			area = "";
		} else if (area.startsWith("0")) {
			area = area.substring(1);
		}
		return area;
	}
	/**
	 * Acts only in state 2, when the map is in front. It moves to state 1, hides the map and
	 * brings back the timer panel with the toggle and both hint labels; hideFloorLabels may then
	 * hide those labels again for certain maps.
	 */
	final void switchToMap() {
		if (state == 2) {
			state = 1;
			modeButton.setText("地图");
			modeButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.switch_map, 0, 0);
			toggleButton.setVisibility(View.VISIBLE);
			hintLabelOne.setVisibility(View.VISIBLE);
			hintLabelTwo.setVisibility(View.VISIBLE);
			hideFloorLabels();
			animateOut(mapView);
			animateIn(timerPanel);
		}
	}
	// The scanned code carries the encrypted map code after "id=" and the
	// encrypted point after "p=".
	private String decodeMapCode(String code) {
		String encryptedMapData = code.substring(code.indexOf("id=") + 3,
				code.indexOf("p=") - 1);
		String key = code.substring(code.indexOf("p=") + 2);
		return UrlCipher.decrypt(packageName, encryptedMapData);

	}
	/**
	 * Acts only in state 1. It moves to state 2, brings the map in and sends the timer panel out,
	 * hides both hint labels, makes the toggle invisible and switches the mode button to the timer
	 * label and icon.
	 */
	final void switchToTimer() {
		if (state == 1) {
			state = 2;
			modeButton.setText("计时");
			modeButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.switch_timer, 0, 0);
			toggleButton.setVisibility(View.INVISIBLE);
			hintLabelOne.setVisibility(View.GONE);
			hintLabelTwo.setVisibility(View.GONE);
			animateIn(mapView);
			animateOut(timerPanel);

		}
	}
	/**
	 * Decrypts everything after "p=" with the package name as the key, giving the "x,y" point
	 * where the code was scanned.
	 */
	private String parseMapCode(String code) {
		String encryptedMapData = code.substring(code.indexOf("id=") + 3,
				code.indexOf("p=") - 1);
		String key = code.substring(code.indexOf("p=") + 2);

		return UrlCipher.decrypt(packageName, key);
	}
	/**
	 * Loads the asset named after ParkApplication.mapCode with the ".dat" suffix. If it
	 * cannot be opened, only a log line is printed and the map, canvas and paint stay as they
	 * were.
	 */
	private void loadParkMap() {

		// Fetches the asset manager only on first use. Any previous map stream is closed before
		// the next map is opened, so the old stream is not left open.
		if (assets == null)
			assets = getAssets();
		if (mapStream != null)
			try {
				mapStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		mapStream = null;
		try {
			mapStream = assets.open(ParkApplication.mapCode + ".dat");

		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mapView == null)
			mapView = (GestureImageView) findViewById(R.id.imageViews);
		// Both markers are decoded again on every load. Every draw in this class anchors them at
		// their bottom centre.
		startMarker = BitmapFactory.decodeResource(getResources(),
				R.drawable.my_location_red);
		endMarker = BitmapFactory.decodeResource(getResources(),
				R.drawable.search_btn_poi_tag);
		// 取得地图
		if (mapStream == null) {

			System.out.println("<<<<<<<<<<<<<<<<<<<<assetsFile nulll<<<<<");
		} else {
			mapImage = BitmapFactory.decodeStream(mapStream);
			// The previous route bitmap is recycled before a new one of map size is created, so
			// only one route copy is held at a time.
			if (mapBitmap != null) {
				mapBitmap.recycle();
				mapBitmap = null;
				System.gc();
				Runtime.getRuntime().runFinalization();
			}

			// Routes and markers are drawn on this copy and never on mapImage, so painting
			// mapImage over it again wipes an old route.
			Bitmap newb = Bitmap.createBitmap(mapImage.getWidth(),
					mapImage.getHeight(), Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			routeCanvas = null;
			routeCanvas = new Canvas(newb);
			routeCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG));
			mapBitmap = newb;
			paint = new Paint();
			paint.setStrokeWidth(2);
			Typeface font = Typeface.create("宋体", Typeface.BOLD);
			paint.setColor(Color.RED);
			paint.setTypeface(font);
			paint.setAntiAlias(true);
			strokeWidth = 16;
			paint.setStrokeWidth(strokeWidth);
			paint.setTextSize(22);
			routeCanvas.drawBitmap(mapImage, new Matrix(), paint);
			if (endPoint != null) {
				System.out.println("endPoint<<<" + endPoint);
				String[] strings = endPoint.split(",");
				// Both parts must be digits only before they are parsed. For example, "120,340"
				// puts the marker's left edge at 120 minus half its width and its top at 340 minus
				// its height, so the marker's tip sits on the point.
				if (TextUtils.isDigitsOnly(strings[0])
						&& TextUtils.isDigitsOnly(strings[1])) {

					routeCanvas.drawBitmap(endMarker,
							Integer.parseInt(strings[0])
									- endMarker.getWidth() / 2,
							Integer.parseInt(strings[1])
									- endMarker.getHeight(), paint);
				}
			} else {
				System.out.println("endPoint is null<<<");
			}
			System.out.println("<<<<<imageView.setImageBitmap(newb);<<<<<<<<<<<<<<<");
			mapView.setImageBitmap(newb);
			System.out.println("imageView<<<<<<<<<<<<<<<<<<<<<"
					+ mapView.getWidth() + "<<<" + mapView.getHeight());
			System.out.println("newb<<<<<<<<<<<<<<<<<<<<<" + newb.getWidth() + "<<<"
					+ newb.getHeight());
		}

	}
	/**
	 * The first 18 decrypted characters are the map keyword used for the ".dat" and ".ind" file
	 * names and stored in ParkApplication.mapCode.
	 */
	private String getShortMapCode(String code) {
		String encryptedMapData = code.substring(code.indexOf("id=") + 3,
				code.indexOf("p=") - 1);
		String key = code.substring(code.indexOf("p=") + 2);

		return UrlCipher.decrypt(packageName, encryptedMapData).substring(0, 18);
	}
	/**
	 * Reloads PathFindUtil's data, asks it for a path between the two "x,y" points, repaints the
	 * plain map, then draws the path and both markers on routeCanvas. loadParkMap must have run
	 * first, since this uses routeCanvas, mapImage and the marker bitmaps.
	 */
	private void drawRoute() {
		PathFindUtil.initDemoData();

		float[] points = PathFindUtil.getPath(startPoint, endPoint);

		// 构建绘制操作

		routeCanvas.drawColor(Color.TRANSPARENT);
		routeCanvas.drawBitmap(mapImage, new Matrix(), paint);
		if (points != null) {
			for (int i = 0; i < points.length; i++) {
				System.out.println("<<<" + points[i]);
				// The array holds x,y pairs. At each odd index a dot of radius 8 is drawn at the
				// pair, so [10,20,30,40] gives dots at (10,20) and (30,40).
				if (i % 2 == 1) {
					routeCanvas.drawCircle(points[i - 1], points[i], strokeWidth
							/ 2, paint);
				}
			}

			// drawLines reads the array in groups of four values, each group being a separate
			// segment, so [10,20,30,40] draws one line from (10,20) to (30,40).
			routeCanvas.drawLines(points, paint);
		} else {
			String msg = "抱歉，未找到可达路径！";
			// A null path with equal start and end means the user is standing at the car, so the
			// message says the car is nearby instead of saying no path was found.
			if (startPoint.equals(endPoint))
				msg = "爱车就在您附近！";
			new AlertDialog.Builder(this).setMessage(msg)
					.setPositiveButton("确定", null).show();
		}
		// Markers are drawn whether or not a path was found, after the route so they sit on top of
		// it.
		String[] strings = startPoint.split(",");
		routeCanvas.drawBitmap(startMarker,
				Integer.parseInt(strings[0]) - startMarker.getWidth() / 2,
				Integer.parseInt(strings[1]) - startMarker.getHeight(), paint);
		strings = endPoint.split(",");
		routeCanvas.drawBitmap(endMarker,
				Integer.parseInt(strings[0]) - endMarker.getWidth() / 2,
				Integer.parseInt(strings[1]) - endMarker.getHeight(), paint);
	}
	
	/**
	 * Hides both hint labels when the current map code is one of three fixed codes. The null
	 * checks allow this to be called before the labels are looked up.
	 */
	final void hideFloorLabels() {
		if (ParkApplication.mapCode.equals("1101080000000401B1")
				|| ParkApplication.mapCode.equals("1101080000000401B2")
				|| ParkApplication.mapCode.equals("1101080000000401B3")) {
			if (hintLabelOne != null)
				hintLabelOne.setVisibility(View.GONE);
			if (hintLabelTwo != null)
				hintLabelTwo.setVisibility(View.GONE);
		}
	}
	/**
	 * Reads the timer switch; it is on when nothing has been saved.
	 */
	final boolean isTimerEnabled() {

		SharedPreferences settings = getSharedPreferences("ParkPrefsFile", Context.MODE_PRIVATE);
		return settings.getBoolean("xuncheTimerStaus", true);
	}
	/**
	 * Rebuilds historyItems from the cache's records. Each row is inserted at index 0, so the last
	 * record the iterator returns is shown first. While historyAdapter is null the list is cleared
	 * and left empty.
	 */
	void loadHistory(HistoryCache cache) {
		historyItems.clear();
		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();
			Iterator<Map.Entry<String, String>> iterator = cache.getRecords()
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				HashMap item = new HashMap();
				item.put("url", entry.getKey());
				item.put("title", entry.getValue());
				historyItems.add(0, item);
				historyAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Shows the address prefix with the car spot's place number appended. The park time turns red
	 * once more than 24 hours (86,400,000 ms) have passed since parkCarTime, and white otherwise.
	 */
	public void showParkInfo(String info) {
		hideFloorLabels();
		addressText.setText(info+ PathUtil.getPlaceNumber(endPoint));
		if ((System.currentTimeMillis() - parkCarTime) > (1000 * 60 * 60 * 24)) {
			timeText.setTextColor(Color.RED);
		} else {
			timeText.setTextColor(Color.WHITE);
		}
		timeText
				.setText(NetworkUtils.formatParkTime(parkCarTime));
	}
	/**
	 * The history cache lives on com.cn.park.ParkApplication, a different class from the imported
	 * ParkApplication that holds mapCode.
	 */
	void saveAddressRecord(String address) {
		com.cn.park.ParkApplication.historyCache.addRecord(address);
	}

	/**
	 * Handles both scanner results: request 0 records a new parking spot and request 1 takes the
	 * user's current spot. Cancelled scans, and URLs without the expected prefix or of 120
	 * characters or fewer, are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			final String url = intent.getStringExtra("SCAN_RESULT");
			scanPoint = null;
			System.out.println("url<<<" + url);
			if (url.startsWith("http://www.carfinder.example/") && url.length() > 120) {

				scanPoint = parseMapCode(url);

				String mapCodeOld = ParkApplication.mapCode;
				String mapCode = getShortMapCode(url);

				// ParkApplication.mapCode is switched to the scanned map before its files are
				// fetched and its index is loaded. A find scan puts the car's map code back.
				ParkApplication.mapCode = mapCode;
				NetworkUtils.downloadFile(mapCode + ".dat");
				NetworkUtils.downloadFile(mapCode + ".ind");
				PathUtil.copyDb();
				System.out.println("point222<<<<<<" + scanPoint);
				// Park scan: the scanned point becomes the car's spot, and the URL and time are
				// saved under "settings" so the widgets and the next launch read the new record.
				if (requestCode == 0) {
					endPoint = scanPoint;
					SharedPreferences settings = getSharedPreferences("settings",
							Context.MODE_PRIVATE);
					settings.edit().putString("parkCarAddress", url)
							.commit();
					settings.edit()
							.putLong("parkCarTime",
									System.currentTimeMillis()).commit();
					updateFindCarWidgets();
					// With no earlier record (an address under 10 characters), restoreParkingState
					// is run once as if in state 1. This schedules a chronometer refresh and, with
					// the timer on, shows the timer panel; state is then left at 2.
					if (parkCarAddress.length() < 10) {
						state = 1;
						restoreParkingState();
						state = 2;
					}
					parkCarAddress = url;
					parkCarTime = System.currentTimeMillis();

					// Builds the label as the map name, then the floor plus "层" and the area plus
					// "区" when present. For example, name N, floor B2 and area 5 give "NB2层5区".
					// The label is built, shown and saved only when the map has a name.
					areaName = PathUtil.getMapName();
					if (areaName != null) {
						addressPrefix = areaName;
						String floorName = PathUtil.getMapFloor();
						if (!TextUtils.isEmpty(floorName)) {
							addressPrefix += (floorName + "层");
						}
						String area = getAreaCode(parkCarAddress);
						if (!TextUtils.isEmpty(area))
							addressPrefix += (area + "区");
						showParkInfo(addressPrefix);
						settings.edit()
								.putString(
										"parkCarAddressInfo",
										addressPrefix + PathUtil.getPlaceNumber(endPoint))
								.commit();
						// The history value is the address text, the place number and the current
						// time, with ";" before the time. It is keyed by the scan URL and flushed
						// at once.
						com.cn.park.ParkApplication.historyCache.putRecord(url, addressPrefix
								+ PathUtil.getPlaceNumber(endPoint) + ";"
								+ System.currentTimeMillis());
						com.cn.park.ParkApplication.historyCache.flush();
					}
					// A different map needs a fresh screen, so the activity restarts itself and
					// onCreate loads the new map from the saved URL.
					if (mapCodeOld == null
							|| !mapCodeOld.equals(mapCode)) {

						System.out
								.println("<<<<<<<<<<<<<<<<<<<<<<<<not equals mapcode");
						finish();
						startActivity(new Intent(this,
								Fanxiangxunche2.class));
					} else {
						System.out
								.println("<<<<<<<<<<<<<<<<<<<<equals mapcode");
						// Same map: the map is shown for five seconds and then the timer panel
						// comes back. The plain map is repainted with only the car marker, which
						// also clears any earlier route.
						if (endPoint != null) {
							switchToTimer();
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									switchToMap();

								}
							}, 5000);
							String[] strings = endPoint.split(",");
							if (routeCanvas != null) {
								routeCanvas.drawColor(Color.TRANSPARENT);
								routeCanvas.drawBitmap(mapImage,
										new Matrix(), paint);
								routeCanvas.drawBitmap(endMarker,
										Integer.parseInt(strings[0])
												- endMarker.getWidth() / 2,
										Integer.parseInt(strings[1])
												- endMarker.getHeight(),
										paint);

							}

						}
						// A hidden drawer means this is the first record on this screen, so the
						// map is loaded now and replaces the help text.
						if (drawer.getVisibility() == View.GONE) {
							loadParkMap();
							drawer.setVisibility(View.VISIBLE);
							tipText.setVisibility(View.GONE);
							if (mapView != null)
								mapView.setVisibility(View.VISIBLE);
						}
					}

				}

				else if (requestCode == 1) {
					// Locate scan: mapCode goes back to the car's map, so the scanned code only
					// supplies the user's point.
					ParkApplication.mapCode = mapCodeOld;
					startPoint = scanPoint;

					// A route needs both points and a loaded map; otherwise the scan only updates
					// startPoint.
					if (startPoint != null && endPoint != null
							&& routeCanvas != null) {
						System.out.println("mapCodeOld.substring( 0,mapCodeOld.length()-2)<<<"
								+ mapCodeOld.substring(0, mapCodeOld.length() - 2));
						System.out.println("mapCodeOld.substring( mapCodeOld.length()-2)<<<"
								+ mapCodeOld.substring(mapCodeOld.length() - 2));
						// Codes that are equal except for their last two characters are treated as
						// the same car park, and those last two characters are shown to the user
						// as the floor. Same floor: the map is shown and the route drawn. Another
						// floor or another car park: only a dialog is shown.
						if (mapCodeOld
								.substring(0, mapCodeOld.length() - 2)
								.equals(mapCode.substring(0,
										mapCode.length() - 2))) {
							if (mapCodeOld.substring(
									mapCodeOld.length() - 2)
									.equals(mapCode.substring(mapCode
											.length() - 2))) {
								switchToTimer();
								drawRoute();
							} else {
								new AlertDialog.Builder(this)
										.setMessage(
												"您的车在"
														+ mapCodeOld.substring(
																mapCodeOld
																		.length() - 2)
														+ "层")
										.setPositiveButton("确定", null)
										.show();
							}
						} else {
							new AlertDialog.Builder(this)
									.setMessage("抱歉，您的最近停车记录不在该停车场")
									.setPositiveButton("确定", null)
									.show();
						}

					}
				}
			}
		}
	}
	/**
	 * Reads the parking record, sets up views and listeners, and starts the first chronometer
	 * tick. Extras may carry type and fromWhere, and a history row passes parkCarAddress and
	 * parkCarTime. Without a parkCarAddress extra, the record saved in "settings" is used.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunche);
		String point = null;
		// 读取定位数据
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			fromWhere = bundle.getString("fromWhere");
			type = bundle.getString("type");
			// Type "park" opens the scanner at once with request 0, and "find" opens it with
			// request 1; these are the same codes the park and locate buttons use.
			if (type != null) {
				if (type.equals("park")) {
					Intent intent = new Intent(this, CaptureActivity.class);
					intent.setAction("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
					startActivityForResult(intent, 0);
				} else if (type.equals("find")) {
					Intent intent = new Intent(this, CaptureActivity.class);
					intent.setAction("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
					startActivityForResult(intent, 1);
				}
			}
			if (bundle.getString("parkCarAddress") != null) {

				parkCarAddress = bundle.getString("parkCarAddress");
				parkCarTime = bundle.getLong("parkCarTime");
			} else {
				SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
				parkCarAddress = settings.getString("parkCarAddress", "");
				parkCarTime = settings.getLong("parkCarTime", 0);

			}

		} else {
			SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
			parkCarAddress = settings.getString("parkCarAddress", "");
			parkCarTime = settings.getLong("parkCarTime", 0);

		}
		// The field holds the saved switch; the toggle and the chronometer handler read and flip
		// this field.
		isTimerEnabled = true;
		isTimerEnabled=isTimerEnabled();
		System.out.println("getTimerStatus<<<<"+isTimerEnabled());
		// The package name is the decryption key for every URL field, so it must be set before
		// parseMapCode and getShortMapCode are called below.
		packageName = ParkApplication.mContext.getPackageName();

		// Only URLs with the expected prefix and more than 120 characters count as a record;
		// anything else is cleared to an empty string.
		if (parkCarAddress.startsWith("http://www.carfinder.example/")
				&& parkCarAddress.length() > 120) {
			point = parseMapCode(parkCarAddress);
			endPoint = point;
			System.out.println("parkCarAddress<<<<" + parkCarAddress);
			System.out.println("endPoint11<<<<" + endPoint);
		}else{
			parkCarAddress = "";
		}

		hintLabelOne = (TextView) findViewById(R.id.hintLabelOne);
		hintLabelTwo = (TextView) findViewById(R.id.hint);
		addressText = (TextView) findViewById(R.id.addressText);
		timeText = (TextView) findViewById(R.id.timeText);

		// Same setup as a park scan: mapCode, the map files and the database are prepared before
		// the map name, floor and area are read. State 1 is set only when the map has a name.
		if (parkCarAddress.length() > 0) {
			String mapCode = getShortMapCode(parkCarAddress);
			ParkApplication.mapCode = mapCode;
			NetworkUtils.downloadFile(mapCode + ".dat");
			NetworkUtils.downloadFile(mapCode + ".ind");
			PathUtil.copyDb();
			areaName = PathUtil.getMapName();
			if (areaName != null) {
				addressPrefix = areaName;
				String floorName = PathUtil.getMapFloor();
				if (!TextUtils.isEmpty(floorName)) {
					addressPrefix += (floorName + "层");
				}
				String area = getAreaCode(parkCarAddress);
				if (!TextUtils.isEmpty(area))
					addressPrefix += (area + "区");
				showParkInfo(addressPrefix);
				state=1;
			}
		}
		ImageView mapModeButton = (ImageView) findViewById(R.id.map_mode);
		modeButton = (Button) findViewById(R.id.nav_button);
		modeButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switchToMap();

			}
		});

		Button findCarButton = (Button) findViewById(R.id.findcar);
		findCarButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		Button parkCarButton = (Button) findViewById(R.id.parkcar);
		parkCarButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Fanxiangxunche2.this,
						CaptureActivity.class);
				intent.setAction("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
				startActivityForResult(intent, 0);
			}
		});
		if (mapView == null)
			mapView = (GestureImageView) findViewById(R.id.imageViews);
		Button modebutton = (Button) findViewById(R.id.modelbutton);
		modebutton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		historyList = (ListView) findViewById(R.id.history);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// Opens the chosen record in a fresh screen marked fromHistory, which makes
				// restoreParkingState force the map view. parkCarTime is set to now rather than to
				// the original parking time.
				drawer.close();
				HashMap item = (HashMap) historyItems.get(position);
				String url = (String) item.get("url");
				Intent intent = new Intent(Fanxiangxunche2.this,
						Fanxiangxunche2.class);
				intent.putExtra("fromWhere", "fromHistory");
				intent.putExtra("parkCarAddress", url);
				intent.putExtra("parkCarTime", new Date().getTime());
				finish();
				startActivity(intent);

			}
		});
		historyAdapter = new HistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		historyList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, final int position, long id) {

						// Asks before deleting. On OK the row is removed from the list and its URL
						// from the cache. Returning true keeps the long press from also firing the
						// item click.
						AlertDialog dialog = new AlertDialog.Builder(
								Fanxiangxunche2.this)
								.setMessage("确定删除该记录?")
								.setNegativeButton(android.R.string.cancel, null)
								.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												HashMap item = (HashMap) historyItems
														.get(position);
												String url = (String) item
														.get("url");

												historyItems.remove(position);
												com.cn.park.ParkApplication.historyCache
														.removeRecord(url);
												historyAdapter
														.notifyDataSetChanged();

											}
										}).create();
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();

						return true;
					}
				});
		final LinearLayout itemNav = (LinearLayout) findViewById(R.id.nav);
		final RelativeLayout itemUpdate = (RelativeLayout) findViewById(R.id.item_update2);
		final RelativeLayout itemUpdateInfo = (RelativeLayout) findViewById(R.id.item_feedback2);
		drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		// Opening and closing the drawer shows or hides its three items and keeps drawerOpen in
		// step for onKeyDown.
		drawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				itemNav.setVisibility(View.VISIBLE);
				itemUpdate.setVisibility(View.VISIBLE);
				itemUpdateInfo.setVisibility(View.VISIBLE);
				drawerOpen = true;

			}
		});
		drawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				itemNav.setVisibility(View.GONE);
				itemUpdate.setVisibility(View.GONE);
				itemUpdateInfo.setVisibility(View.GONE);
				drawerOpen = false;

			}
		});
		// 显示地图
		System.out.println("<<<<<parkCarAddress.length()<<<"+parkCarAddress.length());
		
		// An address under 10 characters means no parking record, so the drawer is hidden and
		// usage tips are shown instead of the map.
		if (parkCarAddress.length() < 10) {
			if (drawer != null)
				drawer.setVisibility(View.GONE);
			tipText = (TextView) findViewById(R.id.info);
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("1、停车后点击“停车定位”按钮扫描附近二维码可记录停车位置并展示在地图上；\n\n2、寻车时点击“我的位置”按钮扫描附近二维码可识别当前位置并在地图上绘制寻车路径;\n\n3、请添加桌面小部件，停车寻车更方便。");
		} else {

			loadParkMap();

		}
		ImageButton myButton = (ImageButton) findViewById(R.id.locate);
		locateButton = myButton;
		myButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Fanxiangxunche2.this,
						CaptureActivity.class);
				intent.setAction("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
				startActivityForResult(intent, 1);
			}
		});

		toggleButton = (ImageButton) findViewById(R.id.toggle_button);
		// The toggle image follows the saved switch. A click flips the switch, saves it and
		// re-runs restoreParkingState, which moves to the map view when the timer is turned off.
		if (isTimerEnabled)
			toggleButton.setImageResource(R.drawable.toggle_on);
		else
			toggleButton.setImageResource(R.drawable.toggle_off);
		toggleButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isTimerEnabled) {
					isTimerEnabled = false;
					toggleButton.setImageResource(R.drawable.toggle_off);
				} else {
					isTimerEnabled = true;
					toggleButton.setImageResource(R.drawable.toggle_on);
				}

				saveTimerStatus(isTimerEnabled);
				restoreParkingState();
			}
		});

		timer = (Chronometer) findViewById(R.id.timer);
		timer.setFormat("%s");
		timerHint = (TextView) this.findViewById(R.id.hintTimer);
		// Tapping the map hides the locate and toggle buttons, or shows them again; the toggle is
		// shown again only in state 2.
		mapView.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (locateButton.getVisibility() == View.VISIBLE) {
					locateButton.setVisibility(View.GONE);
					toggleButton.setVisibility(View.GONE);
				} else {
					locateButton.setVisibility(View.VISIBLE);
					if (state == 2)
						toggleButton.setVisibility(View.VISIBLE);
				}
			}
		});
		timerPanel = (RelativeLayout) findViewById(R.id.timer_panel);
		// Tapping the timer panel shows or hides the toggle and locate buttons together.
		timerPanel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (toggleButton.getVisibility() == View.VISIBLE) {
					toggleButton.setVisibility(View.GONE);
					locateButton.setVisibility(View.GONE);
				} else {
					toggleButton.setVisibility(View.VISIBLE);
					locateButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// View positions and sizes are known only after layout, so restoreParkingState runs from
		// this listener. The listener fires on every layout pass, not just the first.
		mapView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						restoreParkingState();
					}
				});
		refreshHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs only in state 1. The base is set to now minus the elapsed time, so the
				// chronometer counts up from the parking moment. Past 24 hours it runs in red with
				// the hint shown, even when the timer switch is off. Under 24 hours, a
				// switched-off timer is stopped and shows the off text instead.
				if (state == 1) {
					long duration = System.currentTimeMillis() - parkCarTime;
					if (duration > (1000 * 60 * 60 * 24)) {
						if (timerHint.getVisibility() != View.VISIBLE) {
							timerHint.setVisibility(View.VISIBLE);
						}
						// 超过1天
						timer.setTextColor(Color.RED);
						timer.setFormat("%s");
						timer.setBase(SystemClock.elapsedRealtime() - duration);
						timer.start();
					} else {
						if (timerHint.getVisibility() == View.VISIBLE) {
							timerHint.setVisibility(View.GONE);
						}
						if (isTimerEnabled) {
							timer.setTextColor(Color.WHITE);
							timer.setFormat("%s");
							timer.setBase(SystemClock.elapsedRealtime() - duration);
							timer.start();
						} else {
							timer.stop();
							timer.setFormat("计时已关闭");
						}

					}
				}
			}
		};
		// First tick straight away; later ticks are scheduled by restoreParkingState.
		refreshHandler.sendEmptyMessage(0);
		navButton = (Button) findViewById(R.id.map_button);
		navButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				switchToTimer();
			}
		});
	}
	/**
	 * 0 until onCreate or restoreParkingState sets it, 1 with the timer panel in front, 2 with the
	 * map in front; switchToMap and switchToTimer move between 1 and 2.
	 */
	int state = 0;
	boolean isTimerEnabled = true;
	private Chronometer timer = null;

	/**
	 * Public methods taking a View, so the layout can name them as click handlers.
	 */
	public void onTimerStart(View view) {
		timer.start(); // Start the timer.
	}

	public void onTimerStop(View view) {
		timer.stop(); // Stop the timer.
	}

	public void onTimerReset(View view) {
		timer.setBase(SystemClock.elapsedRealtime()); // Reset the stopwatch.
	}
	private String fromWhere = null;
	/**
	 * Frees the route bitmap's pixels when the screen is destroyed, before the superclass
	 * teardown.
	 */
	@Override
	protected void onDestroy() {
		if (mapBitmap != null) {
			mapBitmap.recycle();
			mapBitmap = null;
			System.gc();
			Runtime.getRuntime().runFinalization();

		}
		super.onDestroy();
	}
	/**
	 * Back closes an open drawer and is consumed. Otherwise the screen finishes, and when it was
	 * opened with type "find" the main activity is started.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && drawerOpen) {
			drawer.close();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
				if (type != null && type.equals("find"))
					startActivity(new Intent(Fanxiangxunche2.this,
							MainActivity.class));
			}
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * Re-applies drawer visibility from the current record and reloads the history each time the
	 * screen returns, so the list matches the cache.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (drawer != null) {
			if (parkCarAddress.length() < 10) {
				drawer.setVisibility(View.GONE);

			} else {
				drawer.setVisibility(View.VISIBLE);
			}
		}
		loadHistory(com.cn.park.ParkApplication.historyCache);
	}

}
