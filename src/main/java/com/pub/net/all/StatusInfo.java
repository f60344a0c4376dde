package com.pub.net.all;

import java.io.Serializable;

/**
 * One sector of the red-packet wheel: its colour and its text.
 */
public final class StatusInfo implements Serializable {
	/**
	 * Serializable because the wheel's sectors travel inside SearchResult.
	 */
	private static final long serialVersionUID = 1L;
	private int color;
	private String text;

	public final void setColor(int color_) {
		color = color_;
	}

	public final int getColor() {
		return color;
	}

	public final void setText(String text_) {
		text = text_;
	}

	public final String getText() {
		return text;
	}
}
