/*
 * Turns one whole maps.xml stream into the ordered city list.
 */
package com.data.xml.parser;

import java.io.InputStream;
import java.util.List;

/**
 * 读取离线地图下载队列（maps.xml）．
 */
public interface XmlParser {
	List<CityItem> parse(InputStream in) throws Exception;
}
