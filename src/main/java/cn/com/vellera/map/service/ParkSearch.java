/*
 * Fetches park data over HTTP and turns it into map markers. searchPark downloads the body with
 * CustomHttpClient, asJSONObject parses it, and parseParkJson builds one ParkItemIcon per result
 * entry. For each entry it picks an icon through getParkDrawable and anchors it with
 * boundCenterBottom. getParkDrawable reports through the instance field state_flag, which
 * parseParkJson resets before each lookup and reads right after, so those calls must stay in that
 * order. The search bound and center point are only stored for callers.
 */
package cn.com.vellera.map.service;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.com.vellera.R;
import cn.com.vellera.entity.ParkItemIcon;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.HttpException;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.poisearch.PoiSearch;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkSearch {
	private PoiSearch.SearchBound mBound;
	private Drawable drawable = null;
	private MapView mMapView;
	private GeoPoint centerPoint;
	/**
	 * getParkDrawable sets this to 0 for the P1005 and P1006 states; otherwise it keeps the 1 that
	 * parseParkJson writes before each lookup.
	 */
	private int state_flag = 1;
	private CustomHttpClient httpClient;
	private Context mContext;

	public ParkSearch(Context context, MapView mapView) {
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
		int state = 0;
		String str_result = null;
		ParkIconResult parkResult = null;
		response = this.httpClient.get(url);
		state = response.getStatusLine().getStatusCode();
		// Only status 200 is parsed; any other status skips parsing, and the method returns null,
		// so callers must handle a null result.
		if (state == 200) {
			// Body read failures are rethrown as HttpException, so callers deal with one checked
			// exception type.
			try {
				Log.i("fg", "008");
				str_result = EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				throw new HttpException("ParseException" + e);
			} catch (IOException e) {
				throw new HttpException("IOException" + e);
			}
			JSONObject result = asJSONObject(str_result);
			try {
				parkResult = parseParkJson(result);

			} catch (JSONException e) {
				throw new HttpException("JSONException" + e);
			}

		}
		return parkResult;
	}

	/***************** 解析车位json类 ******************/
	public ParkIconResult parseParkJson(JSONObject jsonObject)
			throws JSONException {
		ParkIconResult result = new ParkIconResult();
		// count is read as text and parsed with Integer.parseInt; a non-numeric value throws
		// NumberFormatException, which is not wrapped. The stored count is the server's figure,
		// not array.length().
		String count = jsonObject.getString("count");
		result.setCount(Integer.parseInt(count));

		JSONArray array = jsonObject.getJSONArray("result");
		ArrayList<ParkItemIcon> parkList = new ArrayList<ParkItemIcon>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);

			String id = obj.getString("ID");
			// X is used as longitude and Y as latitude, scaled to integer micro-degrees with
			// truncation, e.g. "116.5" becomes 116500000.
			int lon = (int) (Double.parseDouble(obj.getString("X")) * 1E6);
			int lat = (int) (Double.parseDouble(obj.getString("Y")) * 1E6);
			// GeoPoint takes latitude first.
			GeoPoint point = new GeoPoint(lat, lon);
			ParkItemIcon park = new ParkItemIcon(id, point, null, null);
			// Reset before each lookup because getParkDrawable only ever lowers the flag to 0;
			// without it, one P1005 entry would flag every later entry too.
			this.state_flag = 1;
			// An unrecognised state gives a null drawable, which boundCenterBottom passes through,
			// so the marker is set to null.
			park.setMarker(boundCenterBottom(getParkDrawable(obj
					.getString("state"))));
			park.setState_falg(this.state_flag);
			parkList.add(park);
		}
		result.setParkList(parkList);
		return result;
	}

	/**
	 * Shifts the bounds so the image sits centred above its anchor: a 40x60 intrinsic image gets
	 * bounds (-20, -60, 20, 0), putting its bottom middle on the map position. A null drawable is
	 * returned as null.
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
	 * Maps the state code, ignoring case, to a marker image: P1001 and P1002 green, P1003 yellow,
	 * P1004 red, P1005 and P1006 white with state_flag set to 0; any other code returns null. The
	 * result is also kept in the drawable field and given its intrinsic size as bounds.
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
		if (drawable != null)
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
		return drawable;
	}

	/**
	 * Convert a returned JSON string to a JSON Object, and check for errors.
	 */
	public JSONObject asJSONObject(String result) throws HttpException {
		// A malformed body becomes an HttpException carrying the parser message followed by the
		// raw text.
		try {
			return new JSONObject(result);
		} catch (JSONException jsone) {
			throw new HttpException(jsone.getMessage() + ":" + result, jsone);
		}
	}

}
