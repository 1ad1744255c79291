/*
 * Endpoints of the stand-in server for the forgotten-password and registration screens: the
 * captcha image (a PNG of the 4 digits the server keeps as "authcode"), the SMS code asked for
 * with phone + captcha, resetting a password with phone + SMS code, and registering a user with
 * phone, SMS code, password and an optional plate. Answers are the screens' bare result codes.
 * SMS codes live in the state's "sms" store, per phone, shared with the login's code route.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Answer;
import stubserver.StubServer.Request;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import javax.imageio.ImageIO;

final class AccountRoutes2 {
	/** Digits 0-9 as 3 x 5 dots, row by row from the top. */
	private static final String[] GLYPHS = { "111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001010010010",
			"111101111101111", "111101111001111" };
	private static final int DOT = 10;
	private static final String PLATE = "[京沪浙苏粤鲁晋冀豫川渝辽吉黑皖鄂湘赣闽陕甘宁蒙津贵云桂琼青新藏][A-Z][A-Z0-9]{5,6}";
	private static final Random RANDOM = new Random();

	private AccountRoutes2() {
	}

	static void register(StubServer s) {
		s.on("member/authcode.php", (req, state) -> {
			if (!AccountRoutes.keyOk(req, state)) {
				return Answer.text(2);
			}
			String code = String.format("%04d", RANDOM.nextInt(10000));
			state.put("authcode", code);
			// The captcha digits are also printed to standard output, so they can be read there as
			// well as from the returned image.
			System.out.println("[stub server] captcha " + code);
			return new Answer(200, "image/png", png(code));
		});
		s.on("member/message.php", (req, state) -> {
			String phone = req.get("SJH");
			String authCode = req.get("AuthCode");
			int bad = AccountRoutes.checkPhone(req, state, phone);
			if (bad != 0) {
				return Answer.text(bad);
			}
			if (empty(authCode)) {
				return Answer.text(21);
			}
			if (!authCode.equals(state.getString("authcode"))) {
				return Answer.text(22);
			}
			AccountRoutes.sendSms(state, phone);
			return Answer.text(1);
		});
		s.on("member/CHPasswd.php", (req, state) -> {
			String phone = req.get("SJH");
			int bad = AccountRoutes.checkPhone(req, state, phone);
			if (bad == 0 && AccountRoutes.user(state, "UserName", phone) == null) {
				bad = 11;
			} else if (bad == 0 && empty(req.get("XMM"))) {
				bad = 43;
			} else if (bad == 0) {
				bad = checkSms(state, phone, req.get("YZM"));
			}
			if (bad != 0) {
				return Answer.text(bad);
			}
			if (!req.get("XMM").matches("[0-9A-Za-z]{6,16}")) {
				return Answer.text(72);
			}
			AccountRoutes.user(state, "UserName", phone).put("password", req.get("XMM"));
			state.getJSONObject("sms").remove(phone);
			return Answer.text(71);
		});
		s.on("member/reguserapp.php", (req, state) -> {
			String phone = req.get("SJH");
			String plate = req.get("CPH");
			int bad = AccountRoutes.checkPhone(req, state, phone);
			if (bad == 0 && AccountRoutes.user(state, "UserName", phone) != null) {
				bad = 11;
			} else if (bad == 0 && empty(req.get("MM"))) {
				bad = 43;
			} else if (bad == 0) {
				bad = checkSms(state, phone, req.get("YZM"));
			}
			if (bad == 0 && plate == null) {
				bad = 53;
			} else if (bad == 0 && !plate.isEmpty() && !plate.toUpperCase().matches(PLATE)) {
				bad = 52;
			}
			if (bad != 0) {
				return Answer.text(bad);
			}
			plate = plate.toUpperCase();
			boolean taken = !plate.isEmpty() && AccountRoutes.user(state, "CardNo", plate) != null;
			JSONArray users = state.getJSONArray("users");
			int id = 1000;
			for (Object u : users) {
				id = Math.max(id, Integer.parseInt(((JSONObject) u).getString("UserId")));
			}
			JSONObject user = new JSONObject(true);
			user.put("UserId", String.valueOf(id + 1));
			user.put("UserName", phone);
			user.put("password", req.get("MM"));
			user.put("RegDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			user.put("CardNo", taken ? "" : plate);
			for (String key : new String[] { "name", "Sex", "BindDate", "Qr", "CardNOQr", "noagree" }) {
				user.put(key, "");
			}
			user.put("UserScore", "0.00");
			users.add(user);
			state.getJSONObject("sms").remove(phone);
			return Answer.text(taken ? 54 : 1);
		});
	}

	/** 0 if the code is the one sent to the phone and still fresh (a route that succeeds uses it up). */
	private static int checkSms(JSONObject state, String phone, String code) {
		if (empty(code)) {
			return 63;
		}
		JSONObject sms = state.getJSONObject("sms").getJSONObject(phone);
		if (sms == null || !code.equals(sms.getString("code"))) {
			return 64;
		}
		if (System.currentTimeMillis() - sms.getLongValue("sent") > AccountRoutes.CODE_MS) {
			return 65;
		}
		return 0;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** The code as dark dots on a light ground. */
	private static byte[] png(String code) throws IOException {
		int w = (code.length() * 4 + 1) * DOT;
		int h = 7 * DOT;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xF0F0E0));
		g.fillRect(0, 0, w, h);
		g.setColor(new Color(0x203060));
		for (int i = 0; i < code.length(); i++) {
			String glyph = GLYPHS[code.charAt(i) - '0'];
			for (int dot = 0; dot < glyph.length(); dot++) {
				if (glyph.charAt(dot) == '1') {
					g.fillRect((i * 4 + 1 + dot % 3) * DOT, (1 + dot / 3) * DOT, DOT, DOT);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
