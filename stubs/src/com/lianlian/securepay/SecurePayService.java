/*
 * Stand-in for the LianLian secure-pay service (the SDK that signs a bank card to a user),
 * which no registry serves. No bank is reached: a signing request is answered "not signed"
 * unless a test's own call sets it to succeed; then the card is signed and an agreement
 * number made from the order is returned. Only what MobileSecurePayer calls.
 */
package com.lianlian.securepay;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurePayService {
	private static boolean signSucceeds;

	/** Only a test sets this. */
	public static void setSignSucceeds(boolean succeed) {
		signSucceeds = succeed;
	}

	/** Signs the card of a sign-card order (JSON); answers the result as JSON. */
	public static String sign(String orderJson) {
		JSONObject result = new JSONObject();
		try {
			JSONObject order = new JSONObject(orderJson);
			if (!signSucceeds) {
				result.put("ret_code", "1008");
				result.put("ret_msg", "银行卡未签约");
				result.put("result_pay", "FAILURE");
			} else {
				result.put("ret_code", "0000");
				result.put("ret_msg", "交易成功");
				result.put("result_pay", "SUCCESS");
				result.put("user_id", order.optString("user_id"));
				result.put("agreementno", String.format("%016x",
						(order.optString("user_id") + "|" + order.optString("card_no")).hashCode() & 0xffffffffL));
			}
		} catch (JSONException e) {
			try {
				result.put("ret_code", "1001");
				result.put("ret_msg", "参数有误");
			} catch (JSONException ignored) {
			}
		}
		return result.toString();
	}
}
