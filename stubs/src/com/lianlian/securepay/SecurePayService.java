/*
 * Stand-in for the LianLian secure-pay service (the SDK that signs a bank card to a user and
 * pays an order with it), which no registry serves. No bank is reached: a signing is answered
 * "not signed" and a payment "not paid" unless a test's own call sets it to succeed. A signing
 * that succeeds answers an agreement number made from the order; a payment that succeeds is
 * also told to the order's notify_url (a JSON POST of the order with result_pay SUCCESS), as
 * the pay service tells the merchant's server. A signed card stays on record until it is unbound;
 * the merchant's server (the stand-in server) asks for a user's cards and unbinds them, as it asks
 * LianLian. Only what MobileSecurePayer and the stand-in server call.
 */
package com.lianlian.securepay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SecurePayService {
	private static boolean signSucceeds;
	private static boolean paySucceeds;
	/** the signed cards: user_id, no_agree, card_no (its last four digits), bank_name */
	private static final List<JSONObject> agreements = new ArrayList<JSONObject>();

	/** Only a test sets this. */
	public static void setSignSucceeds(boolean succeed) {
		signSucceeds = succeed;
	}

	/** Only a test sets this. */
	public static void setPaySucceeds(boolean succeed) {
		paySucceeds = succeed;
	}

	/** Signs the card of a sign-card order (JSON); answers the result as JSON. */
	public static String sign(String orderJson) {
		try {
			JSONObject order = new JSONObject(orderJson);
			if (!signSucceeds) {
				return answer("1008", "银行卡未签约", "FAILURE");
			}
			String userId = order.optString("user_id");
			String card = order.optString("card_no");
			String agreementNo = String.format("%016x", (userId + "|" + card).hashCode() & 0xffffffffL);
			synchronized (SecurePayService.class) {
				unbind(userId, agreementNo);
				JSONObject agreement = new JSONObject();
				agreement.put("user_id", userId);
				agreement.put("no_agree", agreementNo);
				agreement.put("card_no", card.substring(Math.max(0, card.length() - 4)));
				agreement.put("bank_name", card.startsWith("622202") ? "中国工商银行" : card.startsWith("622848") ? "中国农业银行"
						: card.startsWith("621700") ? "中国建设银行" : "银联卡");
				agreements.add(agreement);
			}
			JSONObject result = new JSONObject(answer("0000", "交易成功", "SUCCESS"));
			result.put("user_id", userId);
			result.put("agreementno", agreementNo);
			return result.toString();
		} catch (JSONException e) {
			return answer("1001", "参数有误", "FAILURE");
		}
	}

	/** The user's signed cards, as a JSON array. */
	public static synchronized String agreements(String userId) {
		JSONArray cards = new JSONArray();
		for (JSONObject agreement : agreements) {
			if (agreement.optString("user_id").equals(userId)) {
				cards.put(agreement);
			}
		}
		return cards.toString();
	}

	/** Cancels the user's signing of that agreement; false when the user has no such agreement. */
	public static synchronized boolean unbind(String userId, String agreementNo) {
		for (JSONObject agreement : agreements) {
			if (agreement.optString("user_id").equals(userId) && agreement.optString("no_agree").equals(agreementNo)) {
				return agreements.remove(agreement);
			}
		}
		return false;
	}

	/** Pays an order (JSON) with the user's signed card; answers the result as JSON. */
	public static String pay(String orderJson) {
		try {
			JSONObject order = new JSONObject(orderJson);
			// Success rests only on the test switch: the order's agreement, amount and sign are
			// never checked against the signed cards, where LianLian refuses an order whose sign
			// does not verify.
			if (!paySucceeds) {
				return answer("1006", "支付未完成", "FAILURE");
			}
			// The notice goes out unsigned and only once, before the app hears the answer, where
			// LianLian signs the notices it sends to notify_url.
			order.remove("sign");
			order.put("result_pay", "SUCCESS");
			notifyMerchant(order.optString("notify_url"), order);
			JSONObject result = new JSONObject(answer("0000", "交易成功", "SUCCESS"));
			result.put("no_order", order.optString("no_order"));
			result.put("money_order", order.optString("money_order"));
			return result.toString();
		} catch (JSONException e) {
			return answer("1001", "参数有误", "FAILURE");
		}
	}

	private static String answer(String code, String msg, String resultPay) {
		JSONObject result = new JSONObject();
		try {
			result.put("ret_code", code);
			result.put("ret_msg", msg);
			result.put("result_pay", resultPay);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return result.toString();
	}

	private static void notifyMerchant(String url, JSONObject order) {
		if (url.length() == 0) {
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(order.toString().getBytes("UTF-8"));
			out.close();
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
