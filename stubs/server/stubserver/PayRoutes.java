/*
 * Endpoints of the stand-in server for paying: a parking order's detail (orderinfo),
 * paying an order from the balance (returnurl), a monthly-card order's detail
 * (reserve_details.php), and the user's bank card at LianLian (usercard.php, unbind.php), which the
 * server asks of the LianLian stand-in as the real one asks LianLian. Users, orders and coupons are
 * seed.json's; the monthly-card orders ("reserves") are stubs/data/mine.json's.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lianlian.securepay.SecurePayService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer.Answer;

final class PayRoutes {
	private PayRoutes() {
	}

	static void register(StubServer s) {
		// ChkApi "1" and the order with its payment and the user's balance; "2" for no such order
		s.on("User/Park/orderinfo", (req, state) -> {
			JSONObject order = find(state, "orders", "OrderNo", req.get("OrderNo"));
			JSONObject answer = new JSONObject();
			answer.put("ChkApi", order == null ? "2" : "1");
			if (order != null) {
				JSONObject info = new JSONObject();
				info.put("PayTime", "");
				info.put("PayMethod", "");
				info.put("Coupons", "");
				info.putAll(order);
				info.put("Status", "paid".equals(order.getString("state")) ? 1 : 0);
				info.put("UserScore", find(state, "users", "UserId", order.getString("UserId")).getString("UserScore"));
				answer.put("info", info);
			}
			return Answer.json(answer);
		});
		// takes the order's fee less the coupon from the balance: "2" paid, "1" the balance is too
		// small, "0" no unpaid order of this user, a coupon it can't use or another amount to pay
		s.on("User/Park/returnurl", (req, state) -> {
			JSONObject order = find(state, "orders", "OrderNo", req.get("order_num"));
			JSONObject user = find(state, "users", "UserId", req.get("uid"));
			if (order == null || user == null || !"unpaid".equals(order.getString("state"))
					|| !order.getString("UserId").equals(user.getString("UserId"))) {
				return Answer.text(0);
			}
			double fee = order.getDoubleValue("ShParkFee");
			String couponId = req.get("coupon_id");
			JSONObject coupon = couponId == null || couponId.isEmpty() ? null : find(state, "coupons", "coupons_id", couponId);
			String today = now("yyyy-MM-dd");
			if (coupon == null ? couponId != null && !couponId.isEmpty()
					: !coupon.getString("UserId").equals(user.getString("UserId")) || "1".equals(coupon.getString("used"))
							|| fee < coupon.getDoubleValue("min_goods_amount")
							|| today.compareTo(coupon.getString("use_start_date")) < 0
							|| today.compareTo(coupon.getString("use_end_date")) > 0) {
				return Answer.text(0);
			}
			double due = Math.max(0, fee - (coupon == null ? 0 : coupon.getDoubleValue("type_money")));
			if (Math.abs(due - Double.parseDouble(req.get("cost_after"))) > 0.005) {
				return Answer.text(0);
			}
			double balance = user.getDoubleValue("UserScore");
			if (balance < due - 0.005) {
				return Answer.text(1);
			}
			user.put("UserScore", money(balance - due));
			order.put("state", "paid");
			order.put("ShParkFee", money(due));
			order.put("PayTime", now("yyyy-MM-dd HH:mm"));
			order.put("PayMethod", "余额支付");
			order.put("Coupons", coupon == null ? "0元" : coupon.getString("type_money") + "元");
			if (coupon != null) {
				coupon.put("used", "1");
				coupon.put("used_time", order.getString("PayTime"));
			}
			return Answer.text(2);
		});
		// ChkApi "2" (as the screen reads success) and the monthly-card order; "0" for none
		s.on("member/reserve_details.php", (req, state) -> {
			JSONObject reserve = find(state, "reserves", "ID", req.get("ID"));
			JSONObject bought = reserve != null ? null : find(state, "cardOrders", "OrderCode", req.get("ID"));
			if (bought != null) {
				// a card bought through yueka_buy.php: valid, and the order code serves as its number
				JSONObject user = find(state, "users", "UserId", bought.getString("UserId"));
				reserve = new JSONObject().fluentPut("name", bought.get("SiteName"))
						.fluentPut("money", bought.get("Price")).fluentPut("Phone", bought.get("Phone"))
						.fluentPut("ValidBeginDate", bought.get("ValidBeginDate"))
						.fluentPut("ValidEndDate", bought.get("ValidEndDate"))
						.fluentPut("ParkSERIAL", bought.get("OrderCode"))
						.fluentPut("AccountID", user == null ? "" : user.getString("CardNOQr"))
						.fluentPut("Status", 1).fluentPut("VerifyStatus", 1);
			}
			JSONObject answer = new JSONObject();
			answer.put("ChkApi", reserve == null ? "0" : "2");
			if (reserve != null) {
				answer.put("info", new JSONObject(reserve).fluentPut("ParkName", reserve.getString("name"))
						.fluentPut("Price", reserve.getString("money")));
			}
			return Answer.json(answer);
		});
		// LianLian's answer for the user's signed cards; the user keeps the agreement's number
		s.on("llpay/userinfo/usercard.php", (req, state) -> {
			JSONObject user = find(state, "users", "UserId", req.get("user_id"));
			JSONArray cards = JSON.parseArray(SecurePayService.agreements(req.get("user_id")));
			if (user != null) {
				user.put("noagree", cards.isEmpty() ? "" : cards.getJSONObject(0).getString("no_agree"));
			}
			JSONObject answer = new JSONObject();
			answer.put("ret_code", cards.isEmpty() ? "8901" : "0000");
			answer.put("ret_msg", cards.isEmpty() ? "没有记录" : "交易成功");
			answer.put("agreement_list", cards);
			return Answer.json(answer);
		});
		// cancels the user's signing at LianLian and answers the user without it
		s.on("llpay/userinfo/unbind.php", (req, state) -> {
			JSONObject user = find(state, "users", "UserId", req.get("user_id"));
			boolean done = user != null && SecurePayService.unbind(req.get("user_id"), req.get("no_agree"));
			JSONObject answer = new JSONObject();
			answer.put("ChkApi", done ? "1" : "2");
			answer.put("ChkInfo", done ? 1 : 0);
			if (done) {
				user.put("noagree", "");
				answer.put("info", user);
			}
			return Answer.json(answer);
		});
	}

	/** The first record of the list whose field has the value, or null. */
	static JSONObject find(JSONObject state, String list, String field, String value) {
		for (Object item : state.getJSONArray(list)) {
			if (String.valueOf(((JSONObject) item).get(field)).equals(value)) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	static String money(double yuan) {
		return String.format(Locale.US, "%.2f", yuan);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
