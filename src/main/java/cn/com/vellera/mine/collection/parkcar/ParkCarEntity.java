/*
 * Plain holder for one saved parking lot. PullBookParser reads and writes every field under a
 * child element with exactly the field's name, so the field set and those names must change
 * together.
 */
package cn.com.vellera.mine.collection.parkcar;

/**
 * 收藏的停车场（points.xml 中的一项）
 */
public class ParkCarEntity {
	private String title;
	private String id;
	private String address;
	/**
	 * Numeric fields default to 0, which is also what PullBookParser gives for a missing or empty
	 * element, so an unset value and a stored 0 look the same.
	 */
	private double my_lat;
	private double my_lon;
	private int pCount;// 总车位
	private int tCount;// 空车位
	private String tType;
	private String imgUrl;
	/**
	 * dPrice is a double while dPriceDay and dPriceNight are Strings; a stored "12.5" reads back
	 * as 12.5 here but stays text in the other two.
	 */
	private double dPrice;
	private String dPriceDay;
	private String dPriceNight;
	private String dOpenTime;
	private String dCloseTime;
	private String state;
	/**
	 * Read back through a cast from double, so a stored "2" gives 2 and "2.9" is truncated to 2.
	 */
	private int state_falg;
	private double lat;
	private double lon;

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

	public int getpCount() {
		return pCount;
	}

	public void setpCount(int pCount) {
		this.pCount = pCount;
	}

	public int gettCount() {
		return tCount;
	}

	public void settCount(int tCount) {
		this.tCount = tCount;
	}

	public String gettType() {
		return tType;
	}

	public void settType(String tType) {
		this.tType = tType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public double getdPrice() {
		return dPrice;
	}

	public void setdPrice(double dPrice) {
		this.dPrice = dPrice;
	}

	public String getdPriceDay() {
		return dPriceDay;
	}

	public void setdPriceDay(String dPriceDay) {
		this.dPriceDay = dPriceDay;
	}

	public String getdPriceNight() {
		return dPriceNight;
	}

	public void setdPriceNight(String dPriceNight) {
		this.dPriceNight = dPriceNight;
	}

	public String getdOpenTime() {
		return dOpenTime;
	}

	public void setdOpenTime(String dOpenTime) {
		this.dOpenTime = dOpenTime;
	}

	public String getdCloseTime() {
		return dCloseTime;
	}

	public void setdCloseTime(String dCloseTime) {
		this.dCloseTime = dCloseTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getState_falg() {
		return state_falg;
	}

	public void setState_falg(int state_falg) {
		this.state_falg = state_falg;
	}

	/**
	 * Setters store values as given; nothing checks ranges or nulls.
	 */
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

	@Override
	public String toString() {
		// Prints only title, id and address; the other fields are left out.
		return "ParkCarEntity [title=" + title + ", id=" + id + ", address=" + address + "]";
	}
}
