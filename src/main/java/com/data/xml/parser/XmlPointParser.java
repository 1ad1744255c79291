/*
 * Walks the pull events once and adds a CityItem for every map start tag, at any depth, in
 * document order; other elements are ignored.
 */
package com.data.xml.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 用 Pull 解析 maps.xml：每个 &lt;map name="城市" status="状态"/&gt; 是队列的一项．
 */
public class XmlPointParser implements XmlParser {
	/** maps.xml 的元素和属性名，写文件的一方也用它们 */
	public static final String MAP = "map", NAME = "name", STATUS = "status";

	@Override
	public List<CityItem> parse(InputStream in) throws Exception {
		List<CityItem> cities = new ArrayList<CityItem>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && MAP.equals(parser.getName())) {
				// A missing name or status attribute yields null in the CityItem.
				cities.add(new CityItem(parser.getAttributeValue(null, NAME),
						parser.getAttributeValue(null, STATUS)));
			}
		}
		// The stream is closed here after reading, so callers must not reuse it.
		in.close();
		return cities;
	}
}
