package com.renrorix.ui;

/**
 * Starts the loading animation of the ad page; posted so that it runs after layout.
 */
final class ProgressRunnable implements Runnable {
	final AdViewActivity activity;

	ProgressRunnable(AdViewActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		// Run from a post rather than onCreate, where an AnimationDrawable may not start yet.
		this.activity.loadingAnimation.start();
	}
}
