package com.pub.net.all;

/**
 * One brand/price type of the order list: typeId, typeName (shown), flag = "T" (subscribed) or
 * "F", typeKey = prefix-typeID.
 */
public final class ContactInfo {
	private String typeId;
	private String flag;
	private String typeName;
	private String typeKey;

	public final void setTypeId(String typeId_) {
		typeId = typeId_;
	}

	public final String getTypeId() {
		return typeId;
	}

	/**
	 * flag stays the text "T" or "F", not a boolean, so callers compare strings.
	 */
	public final void setFlag(String flag_) {
		flag = flag_;
	}

	public final String getFlag() {
		return flag;
	}

	public final void setTypeName(String typeName_) {
		typeName = typeName_;
	}

	public final String getTypeName() {
		return typeName;
	}

	public final void setTypeKey(String typeKey_) {
		typeKey = typeKey_;
	}
}
