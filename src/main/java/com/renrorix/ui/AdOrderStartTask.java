/*
 * Starts the activity's loading animation when run; it neither sets nor shows the drawable, so
 * loadingAnimation must already exist.
 */
package com.renrorix.ui;

final class AdOrderStartTask implements Runnable {
	final AdOrderActivity2 activity;

	AdOrderStartTask(AdOrderActivity2 act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		this.activity.loadingAnimation.start();
	}
}
