/*
 * Turns a payment order object into the two forms the payment service needs: a JSON object and a
 * sorted k=v&k=v string to sign. Both come from the same reflective scan of the object's non-empty
 * String fields. It also parses service replies into JSON, falling back to an empty object, and
 * shows a one-button alert.
 */
package cn.com.vellera.pay.lianlianpay.util;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

/**
 * 连连支付的辅助方法：订单转 JSON、待签名串、结果解析与提示框．
 */
public class BaseHelper {

	/** 对象中不为空的字符串字段，按字段名排序 */
	private static TreeMap<String, String> fields(Object obj) {
		// TreeMap keeps keys in ascending String order, so acct_name comes before busi_partner in
		// both the JSON and the signing string.
		TreeMap<String, String> map = new TreeMap<String, String>();
		// Only fields declared on the object's own class are scanned; inherited fields are left
		// out.
		for (Field field : obj.getClass().getDeclaredFields()) {
			if (field.getType() != String.class) {
				continue;
			}
			field.setAccessible(true);
			try {
				String value = (String) field.get(obj);
				if (value != null && value.length() > 0) {
					map.put(field.getName(), value);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return map;
	}

	public static String toJSONString(Object obj) {
		return new JSONObject(fields(obj)).toString();
	}

	/** 不为空的参数（sign 除外）按参数名排序，以 k=v&k=v 连接 */
	public static String sortParam(PayOrder order) {
		TreeMap<String, String> map = fields(order);
		// Removed so the signature never covers itself; with busi_partner=101001 and no_order=A1
		// set, the result is busi_partner=101001&no_order=A1.
		map.remove("sign");
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return content.toString();
	}

	/** 签约订单的待签名串，规则与支付订单相同 */
	public static String sortParamForSignCard(PayOrder order) {
		return sortParam(order);
	}

	/** 解析支付服务返回的 JSON；无法解析时返回空对象 */
	public static JSONObject string2JSON(String str) {
		if (str != null) {
			try {
				return new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
