/*
 * Runs the same park search as ParkSearch, plus a car-wash search, for a Baidu MapView. searchPark
 * and searchWashPark each GET a URL with CustomHttpClient and, only on status 200, parse the body
 * into a ParkIconResult or a WashResult; any other status yields null. Coordinates from both feeds
 * pass through MapUtil.gLat2bLat and gLon2bLon before becoming micro-degree GeoPoints. Park icons
 * come from getParkDrawable, which reports through the state_flag field that parseParkJson resets
 * before each lookup and reads after it.
 */
package cn.com.vellera.map.service;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.com.vellera.R;
import cn.com.vellera.entity.ParkItemIcon;
import cn.com.vellera.entity.WashItem;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.HttpException;
import cn.com.vellera.util.MapUtil;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.poisearch.PoiSearch;
import com.baidu.mapapi.map.MapView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkSearchBaidu {
	private PoiSearch.SearchBound mBound;
	private Drawable drawable = null;
	private MapView mMapView;
	private GeoPoint centerPoint;
	/**
	 * Written by parseParkJson and getParkDrawable for each item; it only holds a meaningful value
	 * right after a getParkDrawable call.
	 */
	private int state_flag = 1;
	private CustomHttpClient httpClient;
	private Context mContext;

	public ParkSearchBaidu(Context context, MapView mapView) {
		this.httpClient = new CustomHttpClient();
		this.mContext = context;
		this.mMapView = mapView;
	}

	public PoiSearch.SearchBound getmBound() {
		return mBound;
	}

	public void setmBound(PoiSearch.SearchBound mBound) {
		this.mBound = mBound;
	}

	/****************从给定地址加载车位数据******************/
	public ParkIconResult searchPark(String url) throws HttpException {
		HttpResponse response = null;
		String str_result = null;
		ParkIconResult parkResult = null;
		response = this.httpClient.get(url);
		int state = response.getStatusLine().getStatusCode();

		// Non-200 responses are never read, and the method returns null.
		if (state == 200) {
			try {
				str_result = EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				throw new HttpException("ParseException" + e);
			} catch (IOException e) {
				throw new HttpException("IOException" + e);
			}
			Log.i("fg", str_result);
			try {
				// Parsed directly rather than through asJSONObject, so malformed JSON surfaces as
				// an HttpException whose text starts with JSONException, not as the parser message
				// plus body.
				JSONObject result = new JSONObject(str_result);
				parkResult = parseParkJson(result);
			} catch (JSONException e) {
				throw new HttpException("JSONException" + e);
			}

		}
		return parkResult;
	}

	/**
	 * 加载洗车服务
	 */
	public WashResult searchWashPark(String url) throws HttpException {
		HttpResponse response = null;
		int state = 0;
		String str_result = null;
		WashResult washResult = null;
		response = this.httpClient.get(url);
		state = response.getStatusLine().getStatusCode();

		// Only a 200 response is read; otherwise null is returned. Malformed JSON fails in
		// asJSONObject, and missing keys fail in parseWashJson; both end as HttpException.
		if (state == 200) {
			try {
				str_result = EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				throw new HttpException("ParseException" + e);
			} catch (IOException e) {
				throw new HttpException("IOException" + e);
			}
			JSONObject result = asJSONObject(str_result);

			try {
				washResult = parseWashJson(result);
			} catch (JSONException e) {
				throw new HttpException("JSONException" + e);
			}
		}
		return washResult;
	}

	/**
	 * 将洗车服务实体类封装
	 */
	public WashResult parseWashJson(JSONObject jsonObject) throws JSONException {
		WashResult result = new WashResult();
		// count is the server's figure parsed with Integer.parseInt, kept apart from the number of
		// entries in the xiche array.
		String count = jsonObject.getString("count");
		result.setCount(Integer.parseInt(count));

		JSONArray array = jsonObject.getJSONArray("xiche");
		ArrayList<WashItem> parkList = new ArrayList<WashItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			String id = obj.getString("XCID");
			String title = obj.getString("MC");
			String address = obj.getString("DZ");
			// A missing or JSON-null WD or JD becomes 0 before parsing, so such an entry is still
			// created, at whatever MapUtil returns for (0, 0).
			double tempLat = Double.parseDouble(obj.isNull("WD") ? "0" : obj
					.getString("WD"));
			double tempLon = Double.parseDouble(obj.isNull("JD") ? "0" : obj
					.getString("JD"));
			// Both converters take latitude and longitude together, so both raw values must be
			// read before either is called.
			double lat = MapUtil.gLat2bLat(tempLat, tempLon);// 纬度
			double lon = MapUtil.gLon2bLon(tempLat, tempLon);// 经度
			// Scaled to integer micro-degrees by truncation, latitude first, e.g. 39.5 becomes
			// 39500000.
			GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
			WashItem wash = new WashItem(id, point, title, address);
			wash.setAddress(address);
			// getString throws JSONException if DCJG is absent; a JSON null comes back as the text
			// null and is skipped, leaving the price unset. Any other non-numeric text throws
			// NumberFormatException.
			if (obj.getString("DCJG") != null
					&& !obj.getString("DCJG").equals("null")) {
				wash.setdPrice(Double.parseDouble(obj.getString("DCJG")));
			}
			if (obj.getString("XCJG") != null
					&& !obj.getString("XCJG").equals("null")) {
				wash.setxPrice(Double.parseDouble(obj.getString("XCJG")));
			}
			// TP and DHH follow the same null rule but are stored as text.
			if (obj.getString("TP") != null
					&& !obj.getString("TP").equals("null")) {
				wash.setTp(obj.getString("TP"));
			}
			if (obj.getString("DHH") != null
					&& !obj.getString("DHH").equals("null")) {
				wash.setDhh(obj.getString("DHH"));
			}
			parkList.add(wash);
		}
		result.setWashItemList(parkList);
		return result;
	}

	/***************** 解析车位json类 ******************/
	public ParkIconResult parseParkJson(JSONObject jsonObject)
			throws JSONException {
		ParkIconResult result = new ParkIconResult();
		String count = jsonObject.getString("count");
		result.setCount(Integer.parseInt(count));

		JSONArray array = jsonObject.getJSONArray("result");
		ArrayList<ParkItemIcon> parkIconList = new ArrayList<ParkItemIcon>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			String id = obj.getString("ID");
			// Missing or null Y (latitude) and X (longitude) become 0, as in parseWashJson.
			double tempLat = Double.parseDouble(obj.isNull("Y") ? "0" : obj
					.getString("Y"));
			double tempLon = Double.parseDouble(obj.isNull("X") ? "0" : obj
					.getString("X"));
			double lat = MapUtil.gLat2bLat(tempLat, tempLon);// 纬度
			double lon = MapUtil.gLon2bLon(tempLat, tempLon);// 经度
			GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
			ParkItemIcon parkicon = new ParkItemIcon(id, point, null, null);
			// Reset before each lookup because getParkDrawable only lowers the flag; skipping it
			// would carry a 0 from one entry into the ones after it.
			state_flag = 1;
			// An unrecognised state yields a null drawable, and boundCenterBottom passes it on, so
			// the marker is null.
			parkicon.setMarker(boundCenterBottom(getParkDrawable(obj
					.getString("state"))));
			parkicon.setState_falg(state_flag);
			// Keeps the raw state code as well, so callers can tell apart codes that share an
			// icon, such as P1001 and P1002.
			parkicon.setState(obj.getString("state"));
			parkIconList.add(parkicon);
		}
		result.setParkList(parkIconList);
		return result;
	}

	/**
	 * Shifts the bounds so the image sits centred above its anchor: a 40x60 intrinsic image gets
	 * (-20, -60, 20, 0), putting its bottom middle on the map point. A null drawable is returned
	 * unchanged.
	 */
	private static Drawable boundCenterBottom(Drawable paramDrawable) {
		if (paramDrawable == null)
			paramDrawable = null;
		else {
			paramDrawable.setBounds(0, 0, paramDrawable.getIntrinsicWidth(),
					paramDrawable.getIntrinsicHeight());
			Rect localRect = paramDrawable.getBounds();
			int i = localRect.width() / 2;
			int j = -localRect.height();
			int k = 0;
			paramDrawable.setBounds(-i, j, i, k);
		}
		return paramDrawable;
	}

	public GeoPoint getCenterPoint() {
		return centerPoint;
	}

	public void setCenterPoint(GeoPoint centerPoint) {
		this.centerPoint = centerPoint;
	}

	/**
	 * Maps the state code, ignoring case, to an icon: P1001 and P1002 green, P1003 yellow, P1004
	 * red, P1005 and P1006 white with state_flag set to 0; any other code returns null. The result
	 * is also kept in the drawable field with its intrinsic size as bounds.
	 */
	public Drawable getParkDrawable(String state) {
		drawable = null;
		if (state.equalsIgnoreCase("P1001.jpg")) {
			drawable = mContext.getResources().getDrawable(
					R.drawable.park_green);
		} else if (state.equalsIgnoreCase("P1002.jpg")) {
			drawable = mContext.getResources().getDrawable(
					R.drawable.park_green);
		} else if (state.equalsIgnoreCase("P1003.jpg")) {
			drawable = mContext.getResources()
					.getDrawable(R.drawable.park_yellow);
		} else if (state.equalsIgnoreCase("P1004.jpg")) {
			drawable = mContext.getResources().getDrawable(R.drawable.park_red);
		} else if (state.equalsIgnoreCase("P1005.jpg")) {
			drawable = mContext.getResources()
					.getDrawable(R.drawable.park_white);
			this.state_flag = 0;
		} else if (state.equalsIgnoreCase("P1006.jpg")) {
			drawable = mContext.getResources()
					.getDrawable(R.drawable.park_white);
			this.state_flag = 0;
		}
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
		}
		return drawable;
	}

	/**
	 * Convert a returned JSON string to a JSON Object, and check for errors.
	 */
	public JSONObject asJSONObject(String result) throws HttpException {
		// Any parse failure is rethrown as HttpException with the parser message followed by the
		// raw body.
		try {
			Log.i("fg", "023");
			return new JSONObject(result);
		} catch (JSONException jsone) {
			Log.i("fg", "024");
			throw new HttpException(jsone.getMessage() + ":" + result, jsone);
		}
	}

}
