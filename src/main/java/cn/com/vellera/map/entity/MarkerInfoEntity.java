/*
 * Pairs a state string with a ccid; both are set once by the constructor and have no setters.
 */
package cn.com.vellera.map.entity;

/**
 * 地图标注上挂的停车场信息：状态图片名和停车场编号（CCID）．
 */
public class MarkerInfoEntity {
	private String state;
	private String ccid;

	public MarkerInfoEntity(String state, String ccid) {
		this.state = state;
		this.ccid = ccid;
	}

	public String getState() {
		return state;
	}

	public String getCcid() {
		return ccid;
	}
}
