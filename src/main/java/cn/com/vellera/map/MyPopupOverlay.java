/*
 * Shows park markers on a Baidu map; tapping one opens a popup, and tapping the map elsewhere
 * closes it. On the first marker tap the popup is built from the layout resource set by
 * setLayoutId, plus a pointer image. The tap listener fills the popup before it is measured and
 * pinned above the item's point. When Constants.switchcheflag is set, the tap also fetches that
 * park's entrances and exits and plots them on the shared AppSettings.inoutOverlay. Call
 * setLayoutId and setOnTapListener before taps arrive, or no popup appears.
 */
package cn.com.vellera.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.entity.ParkItemIcon;
import cn.com.vellera.util.MapUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPopupOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * Gets the tapped item's index and the inflated popup view. It runs after the popup is made
	 * visible but before it is measured, so content set here decides the popup's size.
	 */
	public interface OnTapListener {
		void onTap(int overlayIndex, View view);
	}
	private Context context = null;
	/**
	 * Vertical container that holds popupView and the pointer image below it. It starts GONE, and
	 * onTap(GeoPoint) only acts while it is VISIBLE.
	 */
	private LinearLayout popupLinear = null;
	private View popupView = null;
	private MapView mapView = null;
	private Projection projection = null;
	/**
	 * While this is 0, createPopupView fails and no popup is ever shown.
	 */
	private int layoutId = 0;
	private boolean useDefaultMarker = false; 
	private RelativeLayout map_window = null;
	private RelativeLayout viewpagerrl;
	/**
	 * Indexed by the overlay's current item count and clamped to the last entry, so items beyond
	 * the tenth reuse the last id.
	 */
	private int[] defaultMarkerIds = new int[] {
			R.drawable.park_green, R.drawable.park_green, 
			R.drawable.park_green, R.drawable.park_green, 
			R.drawable.park_green, R.drawable.park_green, 
			R.drawable.park_green, R.drawable.park_green, 
			R.drawable.park_green, R.drawable.park_green };

	private OnTapListener onTapListener = null;

	public MyPopupOverlay(Context context, Drawable defaultMarker, MapView mapView,RelativeLayout map_window,RelativeLayout viewpagerrl) {
		super(defaultMarker, mapView);
		this.context = context;
		popupLinear = new LinearLayout(context);
		this.mapView = mapView;
		this.popupLinear.setOrientation(LinearLayout.VERTICAL);
		this.popupLinear.setVisibility(View.GONE);
		this.map_window = map_window;
		this.viewpagerrl=viewpagerrl;
		// The shared SearchMapActivity popup window is closed whenever this overlay is built.
		SearchMapActivity.myPopwindows.dismiss();
		// Cached once here and used in onTap(GeoPoint) to turn geo points into screen pixels.
		projection = mapView.getProjection();
	}

	public LinearLayout getPopupLinear() {
		return popupLinear;
	}

	public void setPopupLinear(LinearLayout popupLinear) {
		this.popupLinear = popupLinear;
	}

	/**
	 * Hit-tests the tap against the popup's box, rebuilt from its bottom-center layout params.
	 * Returns false so the tap still reaches the map and other overlays.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		if (popupLinear != null && popupLinear.getVisibility() == View.VISIBLE) {
			MapView.LayoutParams lps = (MapView.LayoutParams) popupLinear.getLayoutParams();
			Point pixTap = new Point();
			projection.toPixels(p, pixTap);
			Point pixLP = new Point();
			projection.toPixels(lps.point, pixLP);
			// Example: anchor at pixel (200,300), size 100x80, offsets 18 and -45. That gives a
			// box from (168,175) to (268,255), so a tap at (100,200) hides the popup.
			int leftBound = pixLP.x - (lps.width / 2) + lps.x;
			int topBound = pixLP.y - lps.height + lps.y;
			int rightBound = pixLP.x + (lps.width / 2) + lps.x;
			int bottomBound = pixLP.y + lps.y;
			// hide the popup when the tap falls outside its bounds
			if (pixTap.x < leftBound || pixTap.y < topBound || pixTap.x > rightBound || pixTap.y > bottomBound)
			{
				popupLinear.setVisibility(View.GONE);
			}
			// These run on every map tap while the popup is visible, even when the tap lands
			// inside it.
			map_window.setVisibility(View.GONE);
			viewpagerrl.setVisibility(View.VISIBLE);
			SearchMapActivity.myPopwindows.dismiss();
		}
		return false;
	}

	/**
	 * Always consumes the tap. If no popup can be built, or no listener is set, nothing becomes
	 * visible.
	 */
	protected boolean onTap(int i) {
		OverlayItem item = getItem(i);
		if (popupView != null || createPopupView()) {
			if (onTapListener != null) {
				popupLinear.setVisibility(View.VISIBLE);

				onTapListener.onTap(i, this.popupView);

				// Measured only after the listener has filled the view. UNSPECIFIED lets it take
				// its natural content size.
				popupLinear.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				int w = popupLinear.getMeasuredWidth();
				int h = popupLinear.getMeasuredHeight();
				int offsetY = -45;
				int offsetX = 18;
				// The popup is anchored bottom-center at the item's point, shifted 18 px right and
				// 45 px up. MODE_MAP keeps it fixed to that geo position while the map pans.
				// onTap(GeoPoint) reads these same params back.
				MapView.LayoutParams lps = new MapView.LayoutParams(w, h, item.getPoint(), offsetX, offsetY,
										MapView.LayoutParams.BOTTOM_CENTER);
				lps.mode = MapView.LayoutParams.MODE_MAP;
				popupLinear.setLayoutParams(lps);
				if (Constants.switchcheflag) {
					// Assumes AppSettings.mapParks uses the same order as this overlay's items, so
					// index i names the tapped park.
					ParkItemIcon park = AppSettings.mapParks.get(i);
					// The previous park's markers are cleared before the request, so a failed or
					// empty response leaves none shown.
					AppSettings.inoutOverlay.removeAll();
					AQuery aq = new AQuery(context);
					String url = "http://www.service-host.example/upload/home/androidapp/parkenex.php?action=MapEnEx&id="+park.getId();
					aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
						@Override
						public void callback(final String url, JSONObject json, AjaxStatus status) {
							if (json == null) {
								return;
							}
							System.out.println("json<<<" + json.toString());
							System.out.println("url<<<" + url);
							try {
								JSONArray jsonAry2 = json.getJSONArray("result");
								if (jsonAry2 != null && jsonAry2.length() > 0) {
									ArrayList<HashMap<String, String>> iList = new ArrayList<HashMap<String, String>>();
									for (int i = 0; i < jsonAry2.length(); ++i) {
										JSONObject inoutNode = jsonAry2.getJSONObject(i);
										if (inoutNode != null) {
											HashMap<String, String> inoutItem = new HashMap<String, String>();
											// Missing fields default to "0". Type "0" picks entry
											// icons, and DERICTION "0" matches no icon, so the
											// item keeps the overlay's default marker.
											inoutItem.put("Type", inoutNode.isNull("Type") ? "0" : inoutNode.getString("Type"));
											inoutItem.put("DERICTION", inoutNode.isNull("DERICTION") ? "0" : inoutNode.getString("DERICTION"));
											inoutItem.put("COORD_LONG", inoutNode.isNull("COORD_LONG") ? "0" : inoutNode.getString("COORD_LONG"));
											inoutItem.put("COORD_LAT", inoutNode.isNull("COORD_LAT") ? "0" : inoutNode.getString("COORD_LAT"));
											iList.add(inoutItem);
										}
									}
									// Each response replaces the shared list rather than appending
									// to it.
									AppSettings.inoutList = iList;
									System.out.println("inoutList.size(<<<<"+AppSettings.inoutList.size());
									if (AppSettings.inoutList != null && AppSettings.inoutList.size() > 0) {
										Iterator<HashMap<String, String>> ite = AppSettings.inoutList.iterator();
										while (ite.hasNext()) {
											HashMap<String, String> inoutItem = ite.next();
											double tempLat = Double.parseDouble(inoutItem.get("COORD_LAT"));
											double tempLong =  Double.parseDouble(inoutItem.get("COORD_LONG"));
											// Coordinates pass through MapUtil's conversion before
											// use.
											double la = MapUtil.gLat2bLat(tempLat, tempLong);
											double lo = MapUtil.gLon2bLon(tempLat, tempLong);
											// GeoPoint takes microdegrees, and the cast truncates:
											// 39.9123456 becomes 39912345.
											GeoPoint pinout = new GeoPoint((int) (la * 1e6), (int) (lo * 1e6));
											OverlayItem item1 = new OverlayItem(pinout, inoutItem.get("Type"), "");
											// A non-integer Type or DERICTION throws here. The
											// catch below then stops the loop, keeps any items
											// already added and skips the refresh.
											item1.setMarker(
													getInoutDrawable(Integer.parseInt(inoutItem.get("Type")),
													Integer.parseInt(inoutItem.get("DERICTION"))));
											System.out.println("addItem<getPoint<<<" + item1.getPoint());
											AppSettings.inoutOverlay.addItem(item1);
										}
										// Redraws once, after all markers have been added.
										mapView.refresh();
									}
								}
							} catch (Exception exp) {
								exp.printStackTrace();
							}
						}
					});
				}
			}
		}
		return true;
	}
	
	/**
	 * Types 0, 1 and 2 with directions 1 to 4 each map to their own drawable; any other pair gives
	 * null, so the item takes the overlay's default marker. The bounds are set to the intrinsic size
	 * so the marker draws at its natural size.
	 */
	public Drawable getInoutDrawable(int type, int direction) {
		int imgRes = 0;
		if (type == 0) {
			if (direction == 1) imgRes = R.drawable.park_entry_north;
			else if (direction == 2) imgRes = R.drawable.park_entry_south;
			else if (direction == 3) imgRes = R.drawable.park_entry_west;
			else if (direction == 4) imgRes = R.drawable.park_entry_east;
		}
		else if (type == 1) {
			if (direction == 1) imgRes = R.drawable.park_exit_north;
			else if (direction == 2) imgRes = R.drawable.park_exit_south;
			else if (direction == 3) imgRes = R.drawable.park_exit_west;
			else if (direction == 4) imgRes = R.drawable.park_exit_east;
		}
		else if (type == 2) {
			if (direction == 1) imgRes = R.drawable.park_op_north;
			else if (direction == 2) imgRes = R.drawable.park_op_south;
			else if (direction == 3) imgRes = R.drawable.park_op_west;
			else if (direction == 4) imgRes = R.drawable.park_op_east;
		}
		if (imgRes == 0) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(imgRes);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	/**
	 * Called only while popupView is null. On failure it returns false, so later taps retry once a
	 * layout id has been set.
	 */
	private boolean createPopupView() {
		boolean success = false;
		if (layoutId != 0) {
			LayoutInflater inflater = LayoutInflater.from(context);
			popupView = inflater.inflate(layoutId, null);
			popupView.setBackgroundResource(R.drawable.popupborder);
			ImageView iv = new ImageView(context);
			iv.setImageDrawable(context.getResources().getDrawable(
					R.drawable.park_green));
			popupLinear.addView(popupView);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The negative top margin pulls the pointer image up over the popup's bottom edge, and
			// the left margin places it horizontally.
			layoutParams.topMargin = -15;
			layoutParams.leftMargin = 70;
			popupLinear.addView(iv,layoutParams);
			success = true;
		}
		return success;
	}

	/**
	 * Starts indexing at the current item count and advances only when a marker is assigned, with
	 * the index held at the last slot. Example: 8 existing items and 3 new ones without markers
	 * use ids 8, 9 and 9.
	 */
	public void addItem(List<OverlayItem> items) {
		int i = getAllItem().size();
		for (OverlayItem item : items) {
			if (i >= defaultMarkerIds.length) {
				i = defaultMarkerIds.length - 1;
			}
			if (useDefaultMarker && item.getMarker() == null) {
				item.setMarker(context.getResources().getDrawable(
						defaultMarkerIds[i++]));
			}
		}
		super.addItem(items);
	}

	/**
	 * Same index rule as the list version, using the current item count once.
	 */
	public void addItem(OverlayItem item) {
		int i = getAllItem().size();
		if (i >= defaultMarkerIds.length) {
			i = defaultMarkerIds.length - 1;
		}
		if (useDefaultMarker && item.getMarker() == null) {
			item.setMarker(context.getResources().getDrawable(
					defaultMarkerIds[i]));
		}
		super.addItem(item);
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public void setUseDefaultMarker(boolean useDefaultMarker) {
		this.useDefaultMarker = useDefaultMarker;
	}

	public void setOnTapListener(OnTapListener onTapListener) {
		this.onTapListener = onTapListener;
	}
}
