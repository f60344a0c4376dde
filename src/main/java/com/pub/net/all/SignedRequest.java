package com.pub.net.all;

/**
 * The parts of a signed server page address: base url, uid, sign, type (channel) and serial (time).
 */
public final class SignedRequest {
	/**
	 * Package-private fields, filled by RequestBuilder.build in this package. Code elsewhere can
	 * only read them.
	 */
	String url;
	String uid;
	String sign;
	String type;
	String serial;

	public final String getUrl() {
		return url;
	}

	public final String getUid() {
		return uid;
	}

	public final String getSign() {
		return sign;
	}

	public final String getType() {
		return type;
	}

	public final String getSerial() {
		return serial;
	}
}
