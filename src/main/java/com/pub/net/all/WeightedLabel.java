package com.pub.net.all;

/**
 * A user-centre reply: status = the status code (numeric text), balance = the user's score
 * (uscore) after it.
 */
public final class WeightedLabel {
	private String status;
	/**
	 * Stays 0.0 until setBalance is called, and status stays null until set.
	 */
	private double balance;

	public final void setStatus(String status_) {
		status = status_;
	}

	public final String getStatus() {
		return status;
	}

	public final void setBalance(double balance_) {
		balance = balance_;
	}

	public final double getBalance() {
		return balance;
	}
}
