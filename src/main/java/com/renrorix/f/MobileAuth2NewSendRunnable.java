package com.renrorix.f;

/**
 * Starts the new number's 45-second code countdown after the code was requested.
 */
final class MobileAuth2NewSendRunnable implements Runnable {
	final MobileAuthActivity2 activity;

	MobileAuth2NewSendRunnable(MobileAuthActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Reset before the first tick so that the countdown starts from full.
		this.activity.resetNewCountdown();
		this.activity.updateCountdown(3);
	}
}
