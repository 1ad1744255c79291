/*
 * Immutable pair of a time slot and a state image name, set once in the constructor; only the
 * state is exposed.
 */
package cn.com.vellera.parkinfo;

/**
 * 停车场某一时段的车位状态（parkenex.php 的 zhishu 项）：时段与状态图名（P1001.jpg…P1005.jpg）．
 */
public class ParkStateEntity {
	private String time;
	private String state;

	public ParkStateEntity(String time, String state) {
		this.time = time;
		this.state = state;
	}

	public String getState() {
		return state;
	}
}
