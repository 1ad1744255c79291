/*
 * Endpoints of the stand-in server for park details, monthly cards and car wash: a
 * park's price table and services, the monthly cards a park or a wash site sells, buying one
 * (one card less in stock, an order code back), and the park and wash photos. Their data is
 * stubs/data/park.json, put into the state; the parks are seed.json's, the wash sites map.json's.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Answer;
import stubserver.StubServer.Request;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

final class ParkRoutes {
	private ParkRoutes() {
	}

	static void register(StubServer s) {
		s.seed("/park.json");
		// One park's record (an array of one, none for an unknown id): the counts and hours are
		// the park's own, the prices, services and sale flags its details (from its own record
		// where park.json gives none).
		s.on("parkinfo.php", (req, state) -> {
			JSONArray answer = new JSONArray();
			JSONObject park = PayRoutes.find(state, "parks", "ID", req.get("id"));
			JSONObject info = PayRoutes.find(state, "parkInfo", "ID", req.get("id"));
			if (park != null) {
				JSONObject item = new JSONObject(info != null ? info : detailsOf(park, state));
				item.put("PARKCOUNT", park.getString("PCOUNT"));
				item.put("FreeCOUNT", park.getString("TCOUNT"));
				item.put("OPENTIME", park.getString("DOPENTIME"));
				item.put("CLOSETIME", park.getString("DCLOSETIME"));
				answer.add(item);
			}
			return Answer.json(answer);
		});
		s.on("onsale/yueka.php", (req, state) -> cards(state.getJSONArray("monthlyCards"), "CCID", req.get("CCID")));
		s.on("onsale/xiche_baoyue.php", (req, state) -> cards(state.getJSONArray("washCards"), "XCID", req.get("XCID")));
		// Registered before yueka_buy.php, whose name ends this one's.
		s.on("onsale/xicheyueka_buy.php", (req, state) -> buy(req, state, "washCards", "XCID", "washes", "XCID", "MC"));
		s.on("onsale/yueka_buy.php", (req, state) -> buy(req, state, "monthlyCards", "CCID", "parks", "ID", "TITLE"));
		s.on(".png", (req, state) -> photo(req.key, state));
	}

	/** The services parkinfo.php flags, "1" or "0". */
	private static final String[] SERVICES = { "ISALLDAY", "PAYTYPE_TEMP", "SERVICE_CHARGING", "PAYTYPE_WRONGTIME",
			"ISBOOKABLE", "PAYTYPE_TIMES", "PAYTYPE_MONTH", "PAYTYPE_YEAR", "SERVICE_REPAIR", "SERVICE_STORE",
			"SERVICE_WASH", "SERVICE_WC", "DISCOUNT_CARD", "AUTOTYPE_LARGE", "AUTOTYPE_MIDDLE", "SERVICE_DISABLED" };

	/**
	 * A park's details made from its own record: its type, its day and night prices as the A
	 * prices, its colour, open all day when it opens 00:00-24:00, paid by the hour, and monthly
	 * cards on sale when it has any; no other price, service or offer.
	 */
	private static JSONObject detailsOf(JSONObject park, JSONObject state) {
		JSONObject info = new JSONObject();
		info.put("TYPE", park.getString("TTYPE"));
		for (String grade : new String[] { "A", "B", "C" }) {
			for (String price : new String[] { "PriceDefault%s_Day", "PriceDefault%s_Night", "PricePackage%s_Month",
					"PricePackage%s_Year", "PriceOnly%s" }) {
				info.put(String.format(price, grade), "");
			}
		}
		info.put("PriceDefaultA_Day", park.getString("DPriceDay"));
		info.put("PriceDefaultA_Night", park.getString("DPriceNight"));
		info.put("PrcieRemarks", "");
		info.put("PARK_DESC", "");
		boolean cards = PayRoutes.find(state, "monthlyCards", "CCID", park.getString("ID")) != null;
		info.put("IsSaleBY", cards ? 1 : 0);
		info.put("IsSaleCS", 0);
		info.put("IsSaleYD", 0);
		info.put("IsSaleSWXC", 0);
		info.put("ImgColor", park.getIntValue("ParkColor"));
		for (String service : SERVICES) {
			info.put(service, "0");
		}
		info.put("ISALLDAY", "00:00".equals(park.getString("DOPENTIME"))
				&& "24:00".equals(park.getString("DCLOSETIME")) ? "1" : "0");
		info.put("PAYTYPE_TEMP", "1");
		info.put("PAYTYPE_MONTH", cards ? "1" : "0");
		return info;
	}

	private static Answer cards(JSONArray all, String siteKey, String site) {
		JSONArray list = new JSONArray();
		for (Object card : all) {
			if (((JSONObject) card).getString(siteKey).equals(site)) {
				list.add(card);
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("count", list.size());
		answer.put("List", list);
		return Answer.json(answer);
	}

	/**
	 * Buys one card: -5 for a request without the app's keys or from no known user, -3 for an
	 * unknown card or a phone that is not a mobile number, -2 when the user already holds this
	 * card, -4 when none is left; else one card less in stock and the new order's code.
	 */
	private static Answer buy(Request req, JSONObject state, String cardsKey, String siteKey,
			String sitesKey, String idKey, String nameKey) {
		if (empty(req.get("appid")) || empty(req.get("appkey"))
				|| PayRoutes.find(state, "users", "UserId", req.get("id")) == null) {
			return Answer.text("-5");
		}
		JSONObject card = PayRoutes.find(state, cardsKey, "YWID", req.get("YWID"));
		String phone = req.get("SJH");
		if (card == null || phone == null || !phone.matches("1\\d{10}")) {
			return Answer.text("-3");
		}
		JSONArray orders = state.getJSONArray("cardOrders");
		for (Object order : orders) {
			if (((JSONObject) order).getString("YWID").equals(card.getString("YWID"))
					&& ((JSONObject) order).getString("UserId").equals(req.get("id"))) {
				return Answer.text("-2");
			}
		}
		int left = card.getIntValue("YKSL");
		if (left <= 0) {
			return Answer.text("-4");
		}
		card.put("YKSL", String.valueOf(left - 1));
		JSONObject site = PayRoutes.find(state, sitesKey, idKey, card.getString(siteKey));
		JSONObject order = new JSONObject();
		order.put("OrderCode", card.getString("YWID") + String.format("%04d", orders.size() + 1));
		order.put("YWID", card.getString("YWID"));
		order.put("UserId", req.get("id"));
		order.put("Phone", phone);
		order.put("SiteId", card.getString(siteKey));
		order.put("SiteName", site == null ? "" : site.getString(nameKey));
		order.put("Price", card.getString("YKJG"));
		order.put("ValidBeginDate", card.getString("KKSJ"));
		order.put("ValidEndDate", card.getString("JJSS"));
		order.put("BookTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		orders.add(order);
		return Answer.text(order.getString("OrderCode"));
	}

	private static boolean empty(String text) {
		return text == null || text.isEmpty();
	}

	/**
	 * A park's or wash site's photo, named by its IMG or TP: a plain picture, blue-grey for a
	 * park and light blue for a wash site. Other pictures are left to the other routes.
	 */
	private static Answer photo(String path, JSONObject state) throws Exception {
		int colour;
		if (named(state.getJSONArray("parks"), "IMG", path)) {
			colour = 0x607D8B;
		} else if (named(state.getJSONArray("washes"), "TP", path)) {
			colour = 0x81D4FA;
		} else {
			return null;
		}
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 90; y++) {
				image.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return new Answer(200, "image/png", png.toByteArray());
	}

	private static boolean named(JSONArray items, String key, String path) {
		for (Object item : items) {
			String name = ((JSONObject) item).getString(key);
			// a path beside the server's root, or a whole address
			if (name != null && path.equals(name.contains("://") ? name.replaceFirst("^\\w+://[^/]+", "") : "/" + name)) {
				return true;
			}
		}
		return false;
	}
}
