package com.renrorix.f;

/**
 * Starts the original number's 45-second code countdown after the code was requested.
 */
final class MobileAuth2OldSendRunnable implements Runnable {
	final MobileAuthActivity2 activity;

	MobileAuth2OldSendRunnable(MobileAuthActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Reset first so that the first updateCountdown(2) shows the full count.
		this.activity.resetOldCountdown();
		this.activity.updateCountdown(2);
	}
}
