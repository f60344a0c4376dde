package com.pub.net.all;

/**
 * One income record: name = the income, value = the item it came from.
 */
public final class NameValuePair {
	private String name;
	private String value;

	/**
	 * name holds the income and value holds its source, not a key and value.
	 */
	public final void setName(String name_) {
		name = name_;
	}

	public final String getName() {
		return name;
	}

	public final void setValue(String value_) {
		value = value_;
	}

	public final String getValue() {
		return value;
	}
}
