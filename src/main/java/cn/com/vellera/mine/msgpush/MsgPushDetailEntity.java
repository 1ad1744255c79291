/*
 * Serializable holder for a notice's title, content and time, all kept as strings. It can be built
 * empty or with all three values, each has a getter and setter, and toString prints the three
 * fields.
 */
package cn.com.vellera.mine.msgpush;

import java.io.Serializable;

public class MsgPushDetailEntity implements Serializable {
	/**
	 * A fixed version id keeps saved instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String messageDetailTitle;
	private String messageDetailContent;
	private String messageDetailTime;

	public MsgPushDetailEntity(String messageDetailTitle,
			String messageDetailContent, String messageDetailTime) {
		super();
		this.messageDetailTitle = messageDetailTitle;
		this.messageDetailContent = messageDetailContent;
		this.messageDetailTime = messageDetailTime;
	}

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public MsgPushDetailEntity() {
		super();
	}

	public String getMessageDetailTitle() {
		return messageDetailTitle;
	}

	public void setMessageDetailTitle(String messageDetailTitle) {
		this.messageDetailTitle = messageDetailTitle;
	}

	public String getMessageDetailContent() {
		return messageDetailContent;
	}

	public void setMessageDetailContent(String messageDetailContent) {
		this.messageDetailContent = messageDetailContent;
	}

	public String getMessageDetailTime() {
		return messageDetailTime;
	}

	public void setMessageDetailTime(String messageDetailTime) {
		this.messageDetailTime = messageDetailTime;
	}

	@Override
	public String toString() {
		return "MessageDetailEntity [messageDetailTitle=" + messageDetailTitle
				+ ", messageDetailContent=" + messageDetailContent
				+ ", messageDetailTime=" + messageDetailTime + "]";
	}

}
