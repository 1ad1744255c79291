/*
 * Endpoints of the stand-in server for the car-park map: the parks inside a map box
 * (parklist.php?action=MapMove), the joined parks (ParkPayList.php), one park's details
 * (CS_ParkDetail.php), its entrances and exits with the occupancy of the next five hours
 * (parkenex.php?action=MapEnEx), the parks found by a keyword, nearest first
 * (parksearch.php?action=Search) and the car washes inside a map box (xichelist.php). Parks are
 * the shared `parks`; entrances and car washes are stubs/data/map.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Answer;
import stubserver.StubServer.Request;

import java.time.LocalTime;
import java.util.Locale;

final class MapRoutes {
	private MapRoutes() {
	}

	static void register(StubServer s) {
		s.seed("/map.json");
		s.on("parklist.php", (req, state) -> list("result", inBox(req, state.getJSONArray("parks"), "Y", "X", true)));
		s.on("ParkPayList.php", (req, state) -> {
			JSONArray joined = new JSONArray();
			for (Object park : state.getJSONArray("parks")) {
				if ("1".equals(((JSONObject) park).getString("joined"))) {
					joined.add(marker((JSONObject) park));
				}
			}
			return list("result", joined);
		});
		s.on("CS_ParkDetail.php", (req, state) -> {
			JSONObject answer = new JSONObject();
			answer.put("List", park(state, req.get("CCID")));
			return Answer.json(answer);
		});
		s.on("parkenex.php", (req, state) -> {
			JSONArray gates = new JSONArray();
			for (Object gate : state.getJSONArray("parkGates")) {
				if (((JSONObject) gate).getString("ParkId").equals(req.get("id"))) {
					gates.add(gate);
				}
			}
			JSONArray hours = new JSONArray();
			JSONObject park = park(state, req.get("id"));
			for (int i = 1; park != null && i <= 5; i++) {
				JSONObject hour = new JSONObject();
				hour.put("DtTime", String.format(Locale.ROOT, "%02d:00", (LocalTime.now().getHour() + i) % 24));
				hour.put("state", occupancy(park));
				hours.add(hour);
			}
			JSONObject answer = answer("result", gates);
			answer.put("zhishu", hours);
			return Answer.json(answer);
		});
		s.on("parksearch.php", (req, state) -> search(req, state.getJSONArray("parks")));
		s.on("xichelist.php", (req, state) -> list("xiche", inBox(req, state.getJSONArray("washes"), "WD", "JD", false)));
	}

	private static Answer list(String key, JSONArray items) {
		return Answer.json(answer(key, items));
	}

	private static JSONObject answer(String key, JSONArray items) {
		JSONObject answer = new JSONObject();
		answer.put("count", String.valueOf(items.size()));
		answer.put(key, items);
		return answer;
	}

	/** The items whose point lies in the request's south-west / north-east box. */
	private static JSONArray inBox(Request req, JSONArray all, String latKey, String lonKey, boolean asMarker) {
		double west = Double.parseDouble(req.get("southWestlngX"));
		double south = Double.parseDouble(req.get("southWestlatY"));
		double east = Double.parseDouble(req.get("northEastlngX"));
		double north = Double.parseDouble(req.get("northEastlatY"));
		JSONArray found = new JSONArray();
		for (Object item : all) {
			JSONObject o = (JSONObject) item;
			double lat = o.getDoubleValue(latKey), lon = o.getDoubleValue(lonKey);
			if (lat >= south && lat <= north && lon >= west && lon <= east) {
				found.add(asMarker ? marker(o) : o);
			}
		}
		return found;
	}

	private static JSONObject marker(JSONObject park) {
		JSONObject marker = new JSONObject();
		for (String key : new String[] { "ID", "X", "Y", "state" }) {
			marker.put(key, park.getString(key));
		}
		return marker;
	}

	private static JSONObject park(JSONObject state, String id) {
		for (Object park : state.getJSONArray("parks")) {
			if (((JSONObject) park).getString("ID").equals(id)) {
				return (JSONObject) park;
			}
		}
		return null;
	}

	/**
	 * The occupancy picture of a park from its free and total spaces: P1001 a third or more free,
	 * P1002 a tenth or more, P1003 fewer, P1004 full; P1005 (free spaces unknown) stays.
	 */
	private static String occupancy(JSONObject park) {
		int free = park.getIntValue("TCOUNT"), total = park.getIntValue("PCOUNT");
		if ("P1005.jpg".equals(park.getString("state"))) {
			return "P1005.jpg";
		}
		return free <= 0 ? "P1004.jpg" : free * 10 < total ? "P1003.jpg" : free * 3 < total ? "P1002.jpg" : "P1001.jpg";
	}

	/**
	 * The parks whose name or address holds the keyword, nearest to (lat, lon) first; the emptiest
	 * of the others second, as the app marks them ("nearest", "emptiest"). JL is in km.
	 */
	private static Answer search(Request req, JSONArray parks) {
		final double lat = Double.parseDouble(req.get("lat")), lon = Double.parseDouble(req.get("lon"));
		String keyword = req.get("keyword");
		JSONArray found = new JSONArray();
		for (Object item : parks) {
			JSONObject park = (JSONObject) item;
			if (park.getString("TITLE").contains(keyword) || park.getString("ADDR").contains(keyword)) {
				JSONObject hit = new JSONObject();
				hit.put("ID", park.getString("ID"));
				hit.put("MC", park.getString("TITLE"));
				hit.put("KCW", park.getString("TCOUNT"));
				hit.put("BTJG", park.getString("DPriceDay"));
				hit.put("JL", String.format(Locale.ROOT, "%.2f", OldRoutes2.metres(lat, lon, park.getDoubleValue("Y"), park.getDoubleValue("X")) / 1000));
				hit.put("WD", park.getString("Y"));
				hit.put("JD", park.getString("X"));
				hit.put("KCWZT", park.getString("state"));
				found.add(hit);
			}
		}
		found.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("JL"), ((JSONObject) b).getDoubleValue("JL")));
		int emptiest = 1;
		for (int i = 2; i < found.size(); i++) {
			if (found.getJSONObject(i).getIntValue("KCW") > found.getJSONObject(emptiest).getIntValue("KCW")) {
				emptiest = i;
			}
		}
		if (found.size() > 2) {
			found.add(1, found.remove(emptiest));
		}
		return list("result", found);
	}
}
