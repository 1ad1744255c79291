/*
 * Holds one parking-lot detail result. The outer object only wraps a single Item, and Item carries
 * every value as a String, so whoever reads counts, prices and coordinates must parse them. Both
 * classes are Serializable with a fixed version id.
 */
package cn.com.vellera.map.entity;

import java.io.Serializable;

/**
 * 停车场详情（CS_ParkDetail.php）的结果：对象 "List" 里是停车场的各项信息．
 */
public class MapParkItemEntity implements Serializable {
	/**
	 * A fixed id lets data serialized before a compatible change, such as an added field, still be
	 * read; the new field then comes back null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setList is called; getList never creates an Item.
	 */
	private Item List;

	public Item getList() {
		return List;
	}

	public void setList(Item List) {
		this.List = List;
	}

	/** 停车场信息，X 为经度，Y 为纬度 */
	public static class Item implements Serializable {
		/**
		 * Item is a static nested class, so serializing it does not pull in an outer
		 * MapParkItemEntity.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * All sixteen values are Strings and default to null. For example, X and Y must go through
		 * Double.parseDouble before they can be used as a map position, and a null or blank value
		 * makes that call throw.
		 */
		private String ID, TITLE, ADDR, X, Y, PCOUNT, TCOUNT, TTYPE, IMG, DPrice, DPriceDay, DPriceNight, DOPENTIME, DCLOSETIME, state, ParkColor;

		public String getID() {
			return ID;
		}

		public void setID(String ID) {
			this.ID = ID;
		}

		public String getTITLE() {
			return TITLE;
		}

		public void setTITLE(String TITLE) {
			this.TITLE = TITLE;
		}

		public String getADDR() {
			return ADDR;
		}

		public void setADDR(String ADDR) {
			this.ADDR = ADDR;
		}

		public String getX() {
			return X;
		}

		public void setX(String X) {
			this.X = X;
		}

		public String getY() {
			return Y;
		}

		public void setY(String Y) {
			this.Y = Y;
		}

		public String getPCOUNT() {
			return PCOUNT;
		}

		public void setPCOUNT(String PCOUNT) {
			this.PCOUNT = PCOUNT;
		}

		public String getTCOUNT() {
			return TCOUNT;
		}

		public void setTCOUNT(String TCOUNT) {
			this.TCOUNT = TCOUNT;
		}

		public String getTTYPE() {
			return TTYPE;
		}

		public void setTTYPE(String TTYPE) {
			this.TTYPE = TTYPE;
		}

		public String getIMG() {
			return IMG;
		}

		public void setIMG(String IMG) {
			this.IMG = IMG;
		}

		public String getDPrice() {
			return DPrice;
		}

		public void setDPrice(String DPrice) {
			this.DPrice = DPrice;
		}

		public String getDPriceDay() {
			return DPriceDay;
		}

		public void setDPriceDay(String DPriceDay) {
			this.DPriceDay = DPriceDay;
		}

		public String getDPriceNight() {
			return DPriceNight;
		}

		public void setDPriceNight(String DPriceNight) {
			this.DPriceNight = DPriceNight;
		}

		public String getDOPENTIME() {
			return DOPENTIME;
		}

		public void setDOPENTIME(String DOPENTIME) {
			this.DOPENTIME = DOPENTIME;
		}

		public String getDCLOSETIME() {
			return DCLOSETIME;
		}

		public void setDCLOSETIME(String DCLOSETIME) {
			this.DCLOSETIME = DCLOSETIME;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getParkColor() {
			return ParkColor;
		}

		public void setParkColor(String ParkColor) {
			this.ParkColor = ParkColor;
		}
	}
}
