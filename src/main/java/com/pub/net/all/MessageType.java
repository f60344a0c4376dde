package com.pub.net.all;

import com.renrorix.R;

/**
 * The type of a notice: its label, its colour (a string resource holding "#RRGGBB") and its
 * background. Type 7 is the style of a notice already read.
 */
public final class MessageType {
	/**
	 * fromCode falls back to TYPES[4], so the code-5 entry must stay at index 4. There is no code
	 * 6.
	 */
	private static final MessageType[] TYPES = new MessageType[] {
			new MessageType(1, "系统", R.string.NOTIC_C1, R.drawable.notice_1),
			new MessageType(2, "活动", R.string.NOTIC_C2, R.drawable.notice_2),
			new MessageType(3, "红包", R.string.NOTIC_C3, R.drawable.notice_3),
			new MessageType(4, "兑换", R.string.NOTIC_C4, R.drawable.notice_4),
			new MessageType(5, "其它", R.string.NOTIC_C5, R.drawable.notice_5),
			new MessageType(7, "已读", R.string.NOTIC_CT, R.drawable.notice_6) };

	private int code;
	private CharSequence label;
	private int colorRes;
	private int backgroundRes;

	private MessageType(int code_, CharSequence label_, int colorRes_, int backgroundRes_) {
		code = code_;
		label = label_;
		colorRes = colorRes_;
		backgroundRes = backgroundRes_;
	}

	// An unknown code is shown as type 5
	public static MessageType fromCode(int code) {
		for (MessageType type : TYPES) {
			if (type.code == code) {
				return type;
			}
		}
		// Any code not in TYPES, 0 and 6 included, gets the code-5 label, colour and background.
		return TYPES[4];
	}

	public final CharSequence getLabel() {
		return label;
	}

	public final int getColorRes() {
		return colorRes;
	}

	public final int getBackgroundRes() {
		return backgroundRes;
	}
}
