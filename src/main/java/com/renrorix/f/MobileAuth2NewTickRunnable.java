package com.renrorix.f;

/**
 * Advances the new number's code countdown by one second.
 */
final class MobileAuth2NewTickRunnable implements Runnable {
	final MobileAuthActivity2 activity;

	MobileAuth2NewTickRunnable(MobileAuthActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Argument 3 selects the new number's countdown, and 2 the original's.
		this.activity.updateCountdown(3);
	}
}
