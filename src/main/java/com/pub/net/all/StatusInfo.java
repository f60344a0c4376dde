package com.pub.net.all;

import java.io.Serializable;

/**
 * One sector of the red-packet wheel: code = its colour, message = its text.
 */
public final class StatusInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String message;

	public final void setCode(int code_) {
		code = code_;
	}

	public final int getCode() {
		return code;
	}

	public final void setMessage(String message_) {
		message = message_;
	}

	public final String getMessage() {
		return message;
	}
}
