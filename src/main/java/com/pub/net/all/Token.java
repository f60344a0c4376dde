package com.pub.net.all;

/**
 * The type ids a user is subscribed to, as one comma-terminated string.
 */
public final class Token {
	private String token;

	/**
	 * Stored as given. Each id ends with a comma, as in "3,7,".
	 */
	public final void setToken(String token_) {
		token = token_;
	}

	public final String getToken() {
		return token;
	}
}
