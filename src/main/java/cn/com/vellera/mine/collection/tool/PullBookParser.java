/*
 * Converts the three saved-item lists to and from XML with Android's pull parser and serializer.
 * Each parse method calls read to turn every item element into a map from child name to text, then
 * fills an entity from that map. Each serialize method puts an entity's fields into an ordered map
 * and hands the maps to write. The key strings in each parse and serialize pair are the file
 * format, so they must match exactly.
 */
package cn.com.vellera.mine.collection.tool;

import android.util.Xml;

import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;
import cn.com.vellera.mine.collection.washcar.WashCarEntity;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用 Pull 方式读写收藏文件（UTF-8）：每一项是一个元素，每个字段是它的一个子元素；
 * 为 null 的字段不写出，读回时仍为 null．
 */
public class PullBookParser implements BookParser {

	@Override
	public ArrayList<ParkCarEntity> parse(InputStream is) throws Exception {
		ArrayList<ParkCarEntity> points = new ArrayList<ParkCarEntity>();
		for (Map<String, String> m : read(is, "point")) {
			ParkCarEntity p = new ParkCarEntity();
			p.setTitle(m.get("title"));
			p.setId(m.get("id"));
			p.setAddress(m.get("address"));
			// Numbers go through num, so a missing or empty element gives 0 rather than an error.
			p.setMy_lat(num(m.get("my_lat")));
			p.setMy_lon(num(m.get("my_lon")));
			// Counts are read as double and then cast, so "12" gives 12 and "12.7" gives 12.
			p.setpCount((int) num(m.get("pCount")));
			p.settCount((int) num(m.get("tCount")));
			p.settType(m.get("tType"));
			p.setImgUrl(m.get("imgUrl"));
			p.setdPrice(num(m.get("dPrice")));
			p.setdPriceDay(m.get("dPriceDay"));
			p.setdPriceNight(m.get("dPriceNight"));
			p.setdOpenTime(m.get("dOpenTime"));
			p.setdCloseTime(m.get("dCloseTime"));
			p.setState(m.get("state"));
			p.setState_falg((int) num(m.get("state_falg")));
			p.setLat(num(m.get("lat")));
			p.setLon(num(m.get("lon")));
			points.add(p);
		}
		return points;
	}

	@Override
	public ArrayList<WashCarEntity> parse_wash(InputStream is) throws Exception {
		ArrayList<WashCarEntity> points = new ArrayList<WashCarEntity>();
		for (Map<String, String> m : read(is, "washpoint")) {
			WashCarEntity p = new WashCarEntity();
			p.setTitle(m.get("title"));
			p.setId(m.get("id"));
			p.setAddress(m.get("address"));
			p.setTP(m.get("TP"));
			p.setDhh(m.get("Dhh"));
			p.setdPrice(num(m.get("dPrice")));
			p.setxPrice(num(m.get("xPrice")));
			p.setState_falg((int) num(m.get("state_falg")));
			p.setLat(num(m.get("lat")));
			p.setLon(num(m.get("lon")));
			p.setMy_lat(num(m.get("my_lat")));
			p.setMy_lon(num(m.get("my_lon")));
			points.add(p);
		}
		return points;
	}

	@Override
	public ArrayList<Luxian> parse_luxian(InputStream is) throws Exception {
		ArrayList<Luxian> luxians = new ArrayList<Luxian>();
		for (Map<String, String> m : read(is, "luxian")) {
			Luxian l = new Luxian();
			l.setSta_point(m.get("sta_point"));
			l.setEnd_point(m.get("end_point"));
			l.setSta_lat(num(m.get("sta_lat")));
			l.setSta_lon(num(m.get("sta_lon")));
			l.setEnd_lat(num(m.get("end_lat")));
			l.setEnd_lon(num(m.get("end_lon")));
			luxians.add(l);
		}
		return luxians;
	}

	@Override
	public String serialize(List<ParkCarEntity> points) throws Exception {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (ParkCarEntity p : points) {
			// LinkedHashMap keeps insertion order, so child elements are written in the order
			// listed.
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("title", p.getTitle());
			m.put("id", p.getId());
			m.put("address", p.getAddress());
			// Primitive getters are autoboxed and never null, so numeric fields are always
			// written; only String fields can be left out.
			m.put("my_lat", p.getMy_lat());
			m.put("my_lon", p.getMy_lon());
			m.put("pCount", p.getpCount());
			m.put("tCount", p.gettCount());
			m.put("tType", p.gettType());
			m.put("imgUrl", p.getImgUrl());
			m.put("dPrice", p.getdPrice());
			m.put("dPriceDay", p.getdPriceDay());
			m.put("dPriceNight", p.getdPriceNight());
			m.put("dOpenTime", p.getdOpenTime());
			m.put("dCloseTime", p.getdCloseTime());
			m.put("state", p.getState());
			m.put("state_falg", p.getState_falg());
			m.put("lat", p.getLat());
			m.put("lon", p.getLon());
			items.add(m);
		}
		// The root and item names must match the item name passed to read in the matching parse
		// method.
		return write("points", "point", items);
	}

	@Override
	public String serialize_wash(List<WashCarEntity> points) throws Exception {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (WashCarEntity p : points) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("title", p.getTitle());
			m.put("id", p.getId());
			m.put("address", p.getAddress());
			m.put("TP", p.getTP());
			m.put("Dhh", p.getDhh());
			m.put("dPrice", p.getdPrice());
			m.put("xPrice", p.getxPrice());
			m.put("state_falg", p.getState_falg());
			m.put("lat", p.getLat());
			m.put("lon", p.getLon());
			m.put("my_lat", p.getMy_lat());
			m.put("my_lon", p.getMy_lon());
			items.add(m);
		}
		return write("washpoints", "washpoint", items);
	}

	@Override
	public String serialize_luxian(List<Luxian> luxians) throws Exception {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Luxian l : luxians) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("sta_point", l.getSta_point());
			m.put("end_point", l.getEnd_point());
			m.put("sta_lat", l.getSta_lat());
			m.put("sta_lon", l.getSta_lon());
			m.put("end_lat", l.getEnd_lat());
			m.put("end_lon", l.getEnd_lon());
			items.add(m);
		}
		return write("luxians", "luxian", items);
	}

	/** 读出每个 item 元素的子元素（名 → 文本） */
	private static List<Map<String, String>> read(InputStream is, String item) throws Exception {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		XmlPullParser parser = Xml.newPullParser();
		// The encoding is given explicitly, matching the UTF-8 declaration that write produces.
		parser.setInput(is, "UTF-8");
		// current is null outside an item, so start tags outside any item, including the root, are
		// ignored.
		Map<String, String> current = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if (item.equals(parser.getName())) {
					current = new HashMap<String, String>();
				} else if (current != null) {
					// nextText reads the child's text and moves to its end tag. A child with
					// nested elements makes it throw, and a repeated child name keeps the last
					// value.
					current.put(parser.getName(), parser.nextText());
				}
			} else if (event == XmlPullParser.END_TAG && item.equals(parser.getName())) {
				// Even an item with no children adds an empty map, which becomes an entity with
				// null Strings and zero numbers.
				items.add(current);
				current = null;
			}
			event = parser.next();
		}
		return items;
	}

	private static String write(String root, String item, List<Map<String, Object>> items) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		// Passing true adds standalone='yes' to the XML declaration.
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", root);
		for (Map<String, Object> m : items) {
			serializer.startTag("", item);
			for (Map.Entry<String, Object> e : m.entrySet()) {
				if (e.getValue() != null) {
					serializer.startTag("", e.getKey());
					// text escapes markup characters such as & and <. Doubles go through
					// Double.toString, which parseDouble reads back exactly: 116.397 is written as
					// "116.397".
					serializer.text(String.valueOf(e.getValue()));
					serializer.endTag("", e.getKey());
				}
			}
			serializer.endTag("", item);
		}
		serializer.endTag("", root);
		serializer.endDocument();
		// The whole document is built in memory and returned as one string.
		return writer.toString();
	}

	private static double num(String s) {
		// Double.parseDouble throws NumberFormatException on other text such as "abc", which ends
		// the whole parse call; " 5" is accepted because parseDouble trims whitespace.
		return s == null || s.length() == 0 ? 0 : Double.parseDouble(s);
	}
}
