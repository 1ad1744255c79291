/*
 * Endpoints of the stand-in server for the personal centre: the user's coupons, the
 * consumption records (the paid orders), the top-ups, the monthly-card orders, the plate, binding
 * and unbinding the member card, the notices, the promotion pages and the top-up notify that the
 * pay service sends. Shared data: `users`, `orders`, `coupons` (seed.json); own data: `notices`,
 * `reserves` (monthly-card orders, LX 1 parking / 2 car wash), `payRecords` (top-ups) and
 * `promotions` (promotion pages) in stubs/data/mine.json; the monthly cards bought
 * through ParkRoutes (`cardOrders`) join the monthly-card orders.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Answer;
import stubserver.StubServer.Request;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

final class MineRoutes {
	/** A plate: province, issuing letter, then 5 letters or digits (6 for a new-energy plate). */
	static final Pattern PLATE = Pattern.compile("[京沪浙苏粤鲁晋冀豫川渝辽吉黑皖鄂湘赣闽陕甘宁蒙津贵云桂琼青新藏][A-Z][A-Z0-9]{5,6}");

	private MineRoutes() {
	}

	static void register(StubServer s) {
		s.seed("/mine.json");
		// Unused coupons (used=0) that have not run out (timeout=0), a page of them.
		s.on("User/Member/getpoupons", (req, state) -> {
			if (!AccountRoutes.keyOk(req, state)) {
				return Answer.json(new JSONObject().fluentPut("ChkApi", "2"));
			}
			String today = day(new Date());
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : of(state, "coupons", "UserId", req.get("uid"))) {
				if ((!"0".equals(req.get("used")) || "0".equals(c.getString("used")))
						&& (!"0".equals(req.get("timeout")) || c.getString("use_end_date").compareTo(today) >= 0)) {
					found.add(c);
				}
			}
			return Answer.json(page(req, found));
		});
		// The consumption records: the user's paid orders, newest first.
		s.on("member/UserOrders.php", (req, state) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : of(state, "orders", "UserId", req.get("uid"))) {
				if ("paid".equals(o.getString("state"))) {
					JSONObject row = new JSONObject();
					row.put("type", "手机交费");
					row.put("money", o.getString("ShParkFee"));
					row.put("orderlistnumber", o.getString("OrderNo"));
					row.put("time", o.containsKey("PayTime") ? o.getString("PayTime") : o.getString("EndTime"));
					row.put("id", o.getString("OrderNo"));
					rows.add(0, row);
				}
			}
			return Answer.json(page(req, rows));
		});
		// The top-ups, newest first.
		s.on("member/PayRecords.php", (req, state) -> {
			if (!AccountRoutes.keyOk(req, state)) {
				return Answer.json(new JSONObject().fluentPut("ChkApi", "2"));
			}
			List<JSONObject> rows = of(state, "payRecords", "UserId", req.get("uid"));
			Collections.reverse(rows);
			return Answer.json(page(req, rows));
		});
		// The monthly-card orders of one kind (LX 1 parking, 2 car wash), newest first: those held
		// and the cards bought since (a wash card's YWID is in washCards).
		s.on("member/ReserveList.php", (req, state) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject r : of(state, "reserves", "UserId", req.get("uid"))) {
				if (r.getString("LX").equals(req.get("LX"))) {
					rows.add(0, r);
				}
			}
			for (JSONObject o : of(state, "cardOrders", "UserId", req.get("uid"))) {
				boolean wash = !of(state, "washCards", "YWID", o.getString("YWID")).isEmpty();
				if (req.get("LX").equals(wash ? "2" : "1")) {
					rows.add(0, new JSONObject().fluentPut("ID", o.get("OrderCode")).fluentPut("LX", wash ? "2" : "1")
							.fluentPut("type", wash ? "洗车月卡" : "月卡预约").fluentPut("name", o.get("SiteName"))
							.fluentPut("money", o.get("Price")).fluentPut("orderlistnumber", o.get("OrderCode"))
							.fluentPut("time", o.get("BookTime")).fluentPut("ValidBeginDate", o.get("ValidBeginDate"))
							.fluentPut("ValidEndDate", o.get("ValidEndDate")));
				}
			}
			return Answer.json(page(req, rows));
		});
		// The plate: "1" key or user not verified, "11" not a plate, "12" another user's, "2" saved.
		s.on("mobile_payment/CarNumber.php", (req, state) -> {
			JSONObject user = user(state, req.get("uid"));
			String plate = req.get("LicensePlateNumber");
			if (!AccountRoutes.keyOk(req, state) || user == null) {
				return Answer.text("1");
			}
			if (plate == null || !PLATE.matcher(plate).matches()) {
				return Answer.text("11");
			}
			for (Object u : state.getJSONArray("users")) {
				if (u != user && plate.equals(((JSONObject) u).getString("CardNo"))) {
					return Answer.text("12");
				}
			}
			// the app reads userinfo's CardNo as the plate (MineActivity, MainActivity, Splash)
			user.put("CardNo", plate);
			return Answer.text("2");
		});
		// Binding the scanned member card: "2" key failure, "3" no such user or the card is
		// another user's, "1" bound (the member QR then carries the card).
		s.on("User/Member/bind", (req, state) -> {
			JSONObject user = user(state, req.get("uid"));
			String card = req.get("CardNOQr");
			if (!AccountRoutes.keyOk(req, state)) {
				return Answer.text("2");
			}
			if (user == null || card == null || card.isEmpty()) {
				return Answer.text("3");
			}
			for (Object u : state.getJSONArray("users")) {
				if (u != user && card.equals(((JSONObject) u).getString("CardNOQr"))) {
					return Answer.text("3");
				}
			}
			user.put("CardNOQr", card);
			user.put("BindDate", day(new Date()));
			user.put("Qr", card);
			return Answer.text("1");
		});
		// Unbinding the member card: "2" key failure, "3" no such user or no card, "1" unbound.
		s.on("User/Member/unbind", (req, state) -> {
			JSONObject user = user(state, req.get("uid"));
			if (!AccountRoutes.keyOk(req, state)) {
				return Answer.text("2");
			}
			if (user == null || user.getString("CardNOQr").isEmpty()) {
				return Answer.text("3");
			}
			user.put("CardNOQr", "");
			user.put("BindDate", "");
			user.put("Qr", "");
			return Answer.text("1");
		});
		// The notices (JSON body: page, perpage), newest first.
		s.on("member/noticelist.php", (req, state) -> {
			JSONObject ask = JSON.parseObject(req.body);
			List<JSONObject> all = of(state, "notices", null, null);
			Collections.reverse(all);
			int perpage = Math.max(1, ask.getIntValue("perpage"));
			int from = Math.max(0, (ask.getIntValue("page") - 1) * perpage);
			JSONArray list = new JSONArray();
			for (int i = from; i < all.size() && i < from + perpage; i++) {
				JSONObject n = all.get(i);
				list.add(new JSONObject().fluentPut("id", n.get("id")).fluentPut("title", n.get("title"))
						.fluentPut("time", n.get("time")));
			}
			JSONObject data = new JSONObject();
			data.put("count", all.size());
			data.put("list", list);
			return Answer.json(new JSONObject().fluentPut("msg", "success").fluentPut("data", data));
		});
		// One notice (JSON body: id).
		s.on("member/noticedetail.php", (req, state) -> {
			List<JSONObject> found = of(state, "notices", "id", JSON.parseObject(req.body).getString("id"));
			JSONObject answer = new JSONObject().fluentPut("msg", found.isEmpty() ? "fail" : "success");
			answer.put("data", found.isEmpty() ? new JSONObject() : found.get(0));
			return Answer.json(answer);
		});
		// The promotion pages ("2" is this endpoint's success).
		s.on("member/ActivityNew2.php", (req, state) -> {
			JSONArray pages = state.getJSONArray("promotions");
			return Answer.json(new JSONObject().fluentPut("ChkApi", "2").fluentPut("count", pages.size())
					.fluentPut("info", pages));
		});
		// The pay service's notify of a paid top-up (JSON order): the amount goes to the user's
		// balance and into the top-up records, once per order number.
		s.on("User/Pay/llpay", (req, state) -> {
			JSONObject order = JSON.parseObject(req.body);
			JSONObject user = user(state, order.getString("user_id"));
			String no = order.getString("no_order");
			if (user == null || !"SUCCESS".equals(order.getString("result_pay"))) {
				return Answer.json(new JSONObject().fluentPut("ret_code", "9999").fluentPut("ret_msg", "交易失败"));
			}
			if (of(state, "payRecords", "payno", no).isEmpty()) {
				BigDecimal money = new BigDecimal(order.getString("money_order"));
				user.put("UserScore", new BigDecimal(user.getString("UserScore")).add(money).setScale(2).toPlainString());
				String t = order.getString("dt_order");
				JSONObject record = new JSONObject();
				record.put("payno", no);
				record.put("UserId", user.getString("UserId"));
				record.put("type", "连连支付");
				record.put("pid", String.valueOf(state.getJSONArray("payRecords").size() + 1));
				record.put("paymcard", money.setScale(2).toPlainString());
				record.put("paytime", t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " "
						+ t.substring(8, 10) + ":" + t.substring(10, 12) + ":" + t.substring(12, 14));
				record.put("paytext", order.getString("name_goods"));
				state.getJSONArray("payRecords").add(record);
			}
			return Answer.json(new JSONObject().fluentPut("ret_code", "0000").fluentPut("ret_msg", "交易成功"));
		});
	}

	static JSONObject user(JSONObject state, String id) {
		return AccountRoutes.user(state, "UserId", id);
	}

	/** The records of a state list whose field equals the value (all of them when field is null). */
	static List<JSONObject> of(JSONObject state, String key, String field, String value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object item : state.getJSONArray(key)) {
			if (field == null || String.valueOf(((JSONObject) item).get(field)).equals(value)) {
				found.add((JSONObject) item);
			}
		}
		return found;
	}

	/** ChkApi, pageinfo.count and one page ("page" from 1, "perpage") of the rows as info. */
	static JSONObject page(Request req, List<JSONObject> rows) {
		int perpage = Math.max(1, req.getInt("perpage", 8));
		int from = Math.max(0, (req.getInt("page", 1) - 1) * perpage);
		JSONArray info = new JSONArray();
		for (int i = from; i < rows.size() && i < from + perpage; i++) {
			info.add(rows.get(i));
		}
		JSONObject answer = new JSONObject();
		answer.put("ChkApi", "1");
		answer.put("pageinfo", new JSONObject().fluentPut("count", rows.size()));
		answer.put("info", info);
		return answer;
	}

	static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
