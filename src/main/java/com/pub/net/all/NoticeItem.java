package com.pub.net.all;

/**
 * One notice: id, title, message, readFlag (0 = unread, 1 = read) and type, the notice type code
 * (MessageType.fromCode).
 */
public final class NoticeItem {
	private String id;
	private String title;
	private String message;
	private int readFlag;
	private int type;

	public final void setId(String id_) {
		id = id_;
	}

	public final String getId() {
		return id;
	}

	public final void setTitle(String title_) {
		title = title_;
	}

	public final String getTitle() {
		return title;
	}

	public final void setMessage(String message_) {
		message = message_;
	}

	public final String getMessage() {
		return message;
	}

	/**
	 * A null or non-numeric flag becomes 0, so the notice reads as unread.
	 */
	public final void setReadFlag(String readFlag_) {
		try {
			readFlag = Integer.parseInt(readFlag_);
		} catch (Exception e) {
			readFlag = 0;
		}
	}

	public final int getReadFlag() {
		return readFlag;
	}

	/**
	 * Any int is kept here. MessageType.fromCode shows unknown codes as type 5.
	 */
	public final void setType(int type_) {
		type = type_;
	}

	public final int getType() {
		return type;
	}
}
