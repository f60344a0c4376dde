package com.pub.net.all;

/**
 * One brand/price type of the order list: name = typeID, address = typeName (shown), flag = "T"
 * (subscribed) or "F", phone = prefix-typeID.
 */
public final class ContactInfo {
	private String name;
	private String flag;
	private String address;
	private String phone;

	public final void setName(String name_) {
		name = name_;
	}

	public final String getName() {
		return name;
	}

	public final void setFlag(String flag_) {
		flag = flag_;
	}

	public final String getFlag() {
		return flag;
	}

	public final void setAddress(String address_) {
		address = address_;
	}

	public final String getAddress() {
		return address;
	}

	public final void setPhone(String phone_) {
		phone = phone_;
	}
}
