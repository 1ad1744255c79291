/*
 * Holds one saved car wash with a getter and setter for each field and no checks. The fields are
 * an id, title, address, picture, phone, prices for large and small vehicles, a state number and
 * two coordinate pairs.
 */
package cn.com.vellera.mine.collection.washcar;

/**
 * 收藏的洗车场（washpoints.xml 中的一项）
 */
public class WashCarEntity {
	private String title;
	private String id;
	private String address;
	private String TP;// 图片
	private String Dhh;// 电话
	/**
	 * Both prices are plain doubles, with no unit or rounding applied here.
	 */
	private double dPrice;// 大车价格
	private double xPrice;// 小车价格
	/**
	 * Stored and returned as it is; no code here gives its values a meaning.
	 */
	private int state_falg;
	/**
	 * lat/lon and my_lat/my_lon are two separate coordinate pairs. Nothing here derives one from
	 * the other, so the caller must set each pair itself.
	 */
	private double lat;
	private double lon;
	private double my_lat;
	private double my_lon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTP() {
		return TP;
	}

	public void setTP(String tP) {
		TP = tP;
	}

	public String getDhh() {
		return Dhh;
	}

	public void setDhh(String dhh) {
		Dhh = dhh;
	}

	public double getdPrice() {
		return dPrice;
	}

	public void setdPrice(double dPrice) {
		this.dPrice = dPrice;
	}

	public double getxPrice() {
		return xPrice;
	}

	public void setxPrice(double xPrice) {
		this.xPrice = xPrice;
	}

	public int getState_falg() {
		return state_falg;
	}

	public void setState_falg(int state_falg) {
		this.state_falg = state_falg;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getMy_lat() {
		return my_lat;
	}

	public void setMy_lat(double my_lat) {
		this.my_lat = my_lat;
	}

	public double getMy_lon() {
		return my_lon;
	}

	public void setMy_lon(double my_lon) {
		this.my_lon = my_lon;
	}
}
