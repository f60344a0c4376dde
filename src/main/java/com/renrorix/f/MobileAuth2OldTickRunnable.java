package com.renrorix.f;

/**
 * Advances the original number's code countdown by one second.
 */
final class MobileAuth2OldTickRunnable implements Runnable {
	final MobileAuthActivity2 activity;

	MobileAuth2OldTickRunnable(MobileAuthActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Argument 2 selects the original number's countdown, and 3 the new one's.
		this.activity.updateCountdown(2);
	}
}
