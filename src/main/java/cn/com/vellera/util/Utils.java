/*
 * Stateless helpers: network and phone-number checks, a blank-string test, distance text, JSON
 * parsing, drawable-to-bitmap conversion, the current time as text, and a few values read from
 * AppSettings or external storage. The methods that need a context take it from
 * AppSettings.applicationContext.
 */
package cn.com.vellera.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.WindowManager;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.obmelix.lib.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.com.vellera.application.AppSettings;

/**
 * 通用工具方法．
 */
public class Utils {
	/**
	 * Requires exactly 11 digits, where the first is 1 and the second is 3 to 9. A string starting
	 * 15 followed by nine more digits matches; one starting 12, or one with only 10 digits, does
	 * not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 网络是否可用（使用应用的Context） */
	public static boolean isNetworkConnected() {
		return Util.isNetworkConnected(AppSettings.applicationContext);
	}

	/** 是否为11位手机号 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isEmpty(String s) {
		// Treats null, whitespace-only text and the literal text "null" as empty; the "null"
		// comparison uses the untrimmed string.
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public static void enableHardwareAccelerated(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}

	/** 两点间的距离，1公里以内以米为单位，否则以公里为单位；起点未定（尚未定位）时为空串 */
	public static String getDistance(LatLng start, LatLng end) {
		if (start == null) {
			return "";
		}
		float meters = AMapUtils.calculateLineDistance(start, end);
		// For example, 850.7 m gives "850m" by truncation, and 1234 m gives "1.2km".
		if (meters < 1000) {
			return (int) meters + "m";
		}
		return String.format(Locale.CHINA, "%.1fkm", meters / 1000);
	}

	public static JSONArray asJSONArray(String json) throws JSONException {
		return new JSONArray(json);
	}

	public static JSONObject asJSONObject(String json) throws JSONException {
		return new JSONObject(json);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1; clamping to 1 keeps createBitmap from
		// getting a zero or negative size.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 加密种子：取应用的 appkey */
	public static String getEncryptSeed() {
		return AppSettings.appKey;
	}

	/** 室内地图文件所在目录 */
	public static String getMapPath() {
		return Environment.getExternalStorageDirectory() + File.separator + "vellera" + File.separator
				+ "map" + File.separator;
	}
}
