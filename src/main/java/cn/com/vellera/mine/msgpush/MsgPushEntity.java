/*
 * Holds one notice for the message list as three strings (id, title and time), with plain getters
 * and setters and no parsing or checks.
 */
package cn.com.vellera.mine.msgpush;

/**
 * 消息列表中的一条通知
 */
public class MsgPushEntity {
	private String id;
	private String title;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
