/*
 * Fetches two totals for the current user from the server through AQuery asynchronous requests:
 * the number of recharge records and the number of consumption orders. Each getter builds the same
 * five parameters (user id, app id, app key, page 1, 8 per page) and appends them to the endpoint
 * as a URL-encoded query string through buildUrlParams. It then issues the request with the same
 * map, and its callback parses pageinfo.count into a static counter. The request does not finish
 * before the getter returns, so each getter returns whatever an earlier completed callback stored,
 * which is 0 until one has succeeded.
 */
package cn.com.vellera.mine.utils;

import android.content.Context;
import android.util.Log;

import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.ParkApplication;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConsumePayRecordUtils {
	/**
	 * Last recharge total parsed by a callback, 0 until one succeeds. It is static, so every
	 * caller in the process sees the same value.
	 */
	private static int recharge_count = 0;
	private static int comsume_count = 0;
	//参数名：page perpage
	//获取充值记录总数，请求为异步，返回的是上次得到的值
	public static int getRechargeList(Context context){
		AQuery aq = new AQuery(context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AppSettings.userId);
		params.put("appid",  AppSettings.appId);
		params.put("appkey",  AppSettings.appKey);
		params.put("page", 1);
		params.put("perpage", 8);
		String url = ParkApplication.api_url + "upload/home/interface/member/PayRecords.php" + buildUrlParams(params);
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					// Only a response whose ChkApi value equals the string "1" updates the
					// counter. A missing ChkApi or pageinfo key throws JSONException, which is
					// caught below and leaves the old value in place.
					if (json != null && json.get("ChkApi").equals("1")) {
						String count = json.getJSONObject("pageinfo").getString("count");
						Log.e("slx", "count9999999--->"+ count);
						if (count != null) {
							// A non-numeric count throws NumberFormatException, which is caught
							// below, so recharge_count keeps its previous value.
							recharge_count = Integer.parseInt(count);
							Log.e("slx", "recharge_count调用的值为--->"+ recharge_count);
						}
					} else {
						Log.e("slx", "<<<<getlist___false<<<" + json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Reads the field before this call's callback has run. The first call after start-up
		// therefore returns 0, and later calls return the total from the previous completed
		// request.
		return recharge_count;
	}
	//获取消费订单总数，请求为异步，返回的是上次得到的值
	//参数名：page perpage
	public static int getConsumeList(Context context){
		AQuery aq = new AQuery(context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AppSettings.userId);
		params.put("appid",  AppSettings.appId);
		params.put("appkey",  AppSettings.appKey);
		params.put("page", 1);
		params.put("perpage", 8);
		String url = ParkApplication.api_url + "upload/home/interface/member/UserOrders.php" + buildUrlParams(params);
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					// A null response, such as a failed request, is ignored without logging and
					// leaves comsume_count unchanged.
					if (json != null) {
						if (json.get("ChkApi").equals("1")) {
							String count = json.getJSONObject("pageinfo").getString("count");
							if (count != null) {
								comsume_count = Integer.parseInt(count);
								Log.e("slx", "comsume_count--->"+comsume_count);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// As with getRechargeList, the result comes from an earlier request, not from the one
		// started just above.
		return comsume_count;
	}
	
	/**
	 * 生成url参数
	 *
	 * @param params 请求参数.
	 * @return String url参数
	 */
	private static String buildUrlParams(Map<String, Object> params) {
		// Starts with "?" and adds "&" only once a pair has been appended, so {page=1, perpage=8}
		// becomes "?page=1&perpage=8". HashMap order is not fixed, so pairs may appear in any
		// order. An empty map yields just "?". A null value throws NullPointerException from
		// toString, and this method does not catch it.
		String urlParams = "?";
		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (urlParams.length() > 1) {
				urlParams += "&";
			}
			try {
				urlParams += entry.getKey().toString() + "="
						+ URLEncoder.encode(entry.getValue().toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return urlParams;
	}
}
