/*
 * An immutable name and status pair built by the maps.xml parser; toString joins them with one
 * space, so name A and status B give "A B".
 */
package com.data.xml.parser;

/**
 * 离线地图下载队列中的一个城市：名称和状态（正在下载、等待下载、暂停、下载成功）．
 */
public class CityItem {
	private final String cityName;
	private final String status;

	public CityItem(String cityName, String status) {
		this.cityName = cityName;
		this.status = status;
	}

	public String getCityName() {
		return cityName;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return cityName + " " + status;
	}
}
