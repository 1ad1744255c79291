/*
 * Holds one saved route as two names and two coordinate pairs.
 */
package cn.com.vellera.mine.collection.tool;

/**
 * 收藏的路线（luxians.xml 中的一项），坐标为微度（度×1E6）
 */
public class Luxian {
	private String sta_point;// 起点名
	private String end_point;// 终点名
	/**
	 * Stored as double. At this scale String.valueOf writes 31200000.0 as "3.12E7", which
	 * Double.parseDouble reads back unchanged when PullBookParser saves and loads it.
	 */
	private double sta_lat;
	private double sta_lon;
	private double end_lat;
	private double end_lon;

	/**
	 * Names may be null, and they come back null after a save and load.
	 */
	public String getSta_point() {
		return sta_point;
	}

	public void setSta_point(String sta_point) {
		this.sta_point = sta_point;
	}

	public String getEnd_point() {
		return end_point;
	}

	public void setEnd_point(String end_point) {
		this.end_point = end_point;
	}

	public double getSta_lat() {
		return sta_lat;
	}

	public void setSta_lat(double sta_lat) {
		this.sta_lat = sta_lat;
	}

	public double getSta_lon() {
		return sta_lon;
	}

	public void setSta_lon(double sta_lon) {
		this.sta_lon = sta_lon;
	}

	public double getEnd_lat() {
		return end_lat;
	}

	public void setEnd_lat(double end_lat) {
		this.end_lat = end_lat;
	}

	public double getEnd_lon() {
		return end_lon;
	}

	public void setEnd_lon(double end_lon) {
		this.end_lon = end_lon;
	}
}
