/*
 * Endpoints of the stand-in server for the start: the user's profile (userinfo), the SMS
 * code (User/Message/send: made, printed and kept per phone, as if sent), the one-key login with
 * that code, the user's current parking order (getorder), the home carousel (ActivityNew.php) and
 * the push alias (noticealias.php). Users and orders are seed.json's; the app's keys and the
 * carousel pages are stubs/data/account.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import stubserver.StubServer.Answer;
import stubserver.StubServer.Request;

final class AccountRoutes {
	/** how long an SMS code holds */
	static final long CODE_MS = 10 * 60 * 1000;
	private static final Random RANDOM = new Random();

	private AccountRoutes() {
	}

	static void register(StubServer s) {
		s.seed("/account.json");
		s.on("User/Member/userinfo", (req, state) -> {
			JSONObject user = user(state, "UserName", req.get("phone"));
			JSONObject answer = chk(req, state, "1", "2");
			answer.put("ChkInfo", user == null ? 0 : 1);
			answer.put("info", user == null ? new JSONObject() : user);
			return Answer.json(answer);
		});
		// answers bare digits: 1 sent, 2 key failure, 12 phone invalid, 13 phone empty
		s.on("User/Message/send", (req, state) -> {
			String phone = req.get("SJH");
			int bad = checkPhone(req, state, phone);
			if (bad != 0) {
				return Answer.text(bad);
			}
			sendSms(state, phone);
			return Answer.text(1);
		});
		// ChkInfo 1 logged in, 2 phone invalid or not registered, 3 code expired, 4 code wrong
		s.on("User/Member/login", (req, state) -> {
			String phone = req.get("phone");
			JSONObject sms = state.getJSONObject("sms").getJSONObject(phone);
			JSONObject answer = chk(req, state, "1", "2");
			JSONObject user = user(state, "UserName", phone);
			String info = user == null ? "2"
					: sms == null || !sms.getString("code").equals(req.get("code")) ? "4"
					: System.currentTimeMillis() - sms.getLongValue("sent") > CODE_MS ? "3" : "1";
			answer.put("ChkInfo", info);
			if (info.equals("1") && keyOk(req, state)) {
				state.getJSONObject("sms").remove(phone);
				answer.put("info", user);
			}
			return Answer.json(answer);
		});
		// Msg 1: an order to pay, 2: the car is in the park, 3: none
		s.on("User/Park/getorder", (req, state) -> {
			JSONObject unpaid = null;
			JSONObject inPark = null;
			for (Object item : state.getJSONArray("orders")) {
				JSONObject order = (JSONObject) item;
				if (order.getString("UserId").equals(req.get("uid"))) {
					if (order.getString("state").equals("unpaid") && unpaid == null) {
						unpaid = order;
					} else if (order.getString("state").equals("inpark") && inPark == null) {
						inPark = order;
					}
				}
			}
			JSONObject answer = chk(req, state, "1", "2");
			answer.put("Msg", unpaid != null ? "1" : inPark != null ? "2" : "3");
			answer.put("info", unpaid != null ? unpaid : inPark != null ? inPark : new JSONObject());
			return Answer.json(answer);
		});
		// this endpoint's success code is "2"
		s.on("ActivityNew.php", (req, state) -> {
			JSONArray pages = state.getJSONArray("activities");
			JSONObject answer = chk(req, state, "2", "1");
			answer.put("count", pages.size());
			answer.put("info", pages);
			return Answer.json(answer);
		});
		// a JSON body {uid, phone, alias, type, os}; code 0 kept, 1 unknown user
		s.on("noticealias.php", (req, state) -> {
			JSONObject body = JSON.parseObject(req.body);
			JSONObject user = user(state, "UserId", body.getString("uid"));
			JSONObject answer = new JSONObject();
			answer.put("code", user == null ? 1 : 0);
			if (user != null) {
				user.put("alias", body.getString("alias"));
			}
			return Answer.json(answer);
		});
	}

	/** The user whose field has the given value, or null. */
	static JSONObject user(JSONObject state, String field, String value) {
		for (Object item : state.getJSONArray("users")) {
			if (value != null && value.equals(((JSONObject) item).getString(field))) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	/** Whether the request carries the app's appid and appkey. */
	static boolean keyOk(Request req, JSONObject state) {
		JSONObject app = state.getJSONObject("app");
		return app.getString("appid").equals(req.get("appid")) && app.getString("appkey").equals(req.get("appkey"));
	}

	/** 0 if the app's key pair and the phone are good, else the code that tells what is wrong. */
	static int checkPhone(Request req, JSONObject state, String phone) {
		if (!keyOk(req, state)) {
			return 2;
		}
		if (phone == null || phone.trim().isEmpty()) {
			return 13;
		}
		return phone.matches("1[3-9]\\d{9}") ? 0 : 12;
	}

	/** Draws a new code for the phone, keeps it with the time it was sent and "sends" it. */
	static void sendSms(JSONObject state, String phone) {
		JSONObject sms = new JSONObject();
		sms.put("code", String.format("%04d", RANDOM.nextInt(10000)));
		sms.put("sent", System.currentTimeMillis());
		state.getJSONObject("sms").put(phone, sms);
		// The code is only printed to standard output and kept in the state's sms store, so
		// nothing reaches the phone; an SMS send endpoint in live use delivers the code to the
		// phone instead.
		System.out.println("[stub server] SMS to " + phone + ": 验证码 " + sms.getString("code"));
	}

	private static JSONObject chk(Request req, JSONObject state, String ok, String failed) {
		JSONObject answer = new JSONObject();
		answer.put("ChkApi", keyOk(req, state) ? ok : failed);
		return answer;
	}
}
