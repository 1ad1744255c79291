/*
 * Endpoints of the stand-in server for the other-version screens of com.cn.quaretia: the
 * car-wash list and detail, the monthly, off-peak and reservable-space offers page by page, one
 * car park's or space's offers, and the logged-in user's balance and card. Their data is stubs/data/old2.json, put into the state.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Answer;

final class OldRoutes2 {
	private OldRoutes2() {
	}

	static void register(StubServer s) {
		s.seed("/old2.json");
		s.on("onsale/xiche.php", (req, state) -> {
			JSONArray washes = near(state.getJSONArray("oldWashes"), req.get("Y"), req.get("X"), "WD", "JD", null);
			return Answer.json(list("xiche", washes, washes.size()));
		});
		s.on("onsale/xiche_detail.php", (req, state) -> one(state.getJSONArray("oldWashes"), "XCID", req.get("XCID"), "xiche"));
		s.on("onsale/baoyue_list.php", (req, state) -> one(state.getJSONArray("oldMonthly"), "CCID", req.get("CCID"), "zulin"));
		s.on("onsale/wrongparking_list.php", (req, state) -> one(state.getJSONArray("oldOffPeak"), "CCID", req.get("CCID"), "cuoshi"));
		s.on("onsale/space_yuding.php", (req, state) -> one(state.getJSONArray("oldSpaces"), "CPID", req.get("CPID"), "list"));
		s.on("onsale/baoyue.php", (req, state) -> page(req, state.getJSONArray("oldMonthly"), "zulin", "Y", "X", "FJ", "WD", "JD"));
		s.on("onsale/wrongparking.php", (req, state) -> page(req, state.getJSONArray("oldOffPeak"), "cuoshi", "Y", "X", "FJ", "WD", "JD"));
		s.on("onsale/space_reserve.php", (req, state) -> page(req, state.getJSONArray("oldSpaces"), "list", "LatY", "LongX", "JiuLi", "LatY", "LongX"));
		s.on("member/user_basic_inform.php", (req, state) -> {
			JSONObject answer = new JSONObject();
			for (Object item : state.getJSONArray("users")) {
				JSONObject user = (JSONObject) item;
				if (user.getString("UserId").equals(req.get("id"))) {
					JSONObject info = new JSONObject();
					info.put("YE", user.getString("UserScore"));
					info.put("KH", user.containsKey("KH") ? user.getString("KH") : "-1");
					answer.put("user", info);
				}
			}
			return Answer.json(answer);
		});
	}

	private static JSONObject list(String key, JSONArray items, int count) {
		JSONObject answer = new JSONObject();
		answer.put(key, items);
		answer.put("count", count);
		return answer;
	}

	/** The item with the given id, in the shape of its list. */
	private static Answer one(JSONArray all, String idKey, String id, String key) {
		JSONArray found = new JSONArray();
		for (Object item : all) {
			if (String.valueOf(((JSONObject) item).get(idKey)).equals(id)) {
				found.add(item);
			}
		}
		return Answer.json(list(key, found, found.size()));
	}

	/** One page ("page" from 1, "perpage") of the items near the given point, nearest first. */
	private static Answer page(StubServer.Request req, JSONArray all, String key, String latParam,
			String lonParam, String radiusParam, String latKey, String lonKey) {
		JSONArray items = near(all, req.get(latParam), req.get(lonParam), latKey, lonKey, req.get(radiusParam));
		int perPage = req.getInt("perpage", 7);
		int from = Math.max(0, (req.getInt("page", 1) - 1) * perPage);
		JSONArray page = new JSONArray();
		for (int i = from; i < items.size() && i < from + perPage; i++) {
			page.add(items.get(i));
		}
		return Answer.json(list(key, page, items.size()));
	}

	/**
	 * The items sorted by their distance from (lat, lon), those further than the radius (metres,
	 * when above 0) left out; with no point given, all items in their order.
	 */
	private static JSONArray near(JSONArray all, String lat, String lon, final String latKey,
			final String lonKey, String radius) {
		JSONArray items = new JSONArray();
		if (lat == null || lat.isEmpty() || lon == null || lon.isEmpty()) {
			items.addAll(all);
			return items;
		}
		final double y = Double.parseDouble(lat);
		final double x = Double.parseDouble(lon);
		double limit = radius == null || radius.isEmpty() ? 0 : Double.parseDouble(radius);
		for (Object item : all) {
			JSONObject o = (JSONObject) item;
			if (limit <= 0 || metres(y, x, o.getDoubleValue(latKey), o.getDoubleValue(lonKey)) <= limit) {
				items.add(o);
			}
		}
		items.sort((a, b) -> Double.compare(
				metres(y, x, ((JSONObject) a).getDoubleValue(latKey), ((JSONObject) a).getDoubleValue(lonKey)),
				metres(y, x, ((JSONObject) b).getDoubleValue(latKey), ((JSONObject) b).getDoubleValue(lonKey))));
		return items;
	}

	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
	}
}
