/*
 * Runnable that shows the loading layout, sets the loading_logo animation as the image background
 * and starts the activity's loading animation.
 */
package com.renrorix.ui;

import android.view.View;

final class UpfEoneRevealRunnable implements Runnable {
	final UpfEoneActivity activity;

	UpfEoneRevealRunnable(final UpfEoneActivity a) {
		activity = a;
	}

	public final void run() {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.loadingImage.setBackgroundResource(R.anim.loading_logo);
		activity.loadingAnim.start();
	}
}
