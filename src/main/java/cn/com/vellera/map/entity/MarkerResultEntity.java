/*
 * Carries the parking lots found in a map area, each reduced to its id, coordinates and state, all
 * as Strings.
 */
package cn.com.vellera.map.entity;

import java.util.List;

/**
 * 地图范围内停车场列表（parklist.php?action=MapMove、ParkPayList.php）的结果．
 */
public class MarkerResultEntity {
	/**
	 * Null until setResult is called; getResult returns the stored list itself, so edits made
	 * through it change this object.
	 */
	private List<Result> result;

	public List<Result> getResult() {
		return result;
	}

	public void setResult(List<Result> result) {
		this.result = result;
	}

	/** 一个停车场：编号、经度 X、纬度 Y、状态图片名 */
	public static class Result {
		private String ID;
		private String X;
		private String Y;
		private String state;

		public String getID() {
			return ID;
		}

		public void setID(String ID) {
			this.ID = ID;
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

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}
	}
}
