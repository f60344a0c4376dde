/*
 * A Runnable that hides the loading image and text and shows the submit button again, so the form
 * can be submitted anew.
 */
package com.renrorix.ui;

import android.view.View;

final class ScorePcShowLoadingFailedTask implements Runnable {
	final ScorePcActivity activity;
	
	ScorePcShowLoadingFailedTask(final ScorePcActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {				
		this.activity.loadingImage.setVisibility(View.GONE);
		this.activity.loadingText.setVisibility(View.GONE);
		this.activity.submitButton.setVisibility(View.VISIBLE);
	}
}
