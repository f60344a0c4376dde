/*
 * On a tap, starts the notifier's worker for the start screen and then changes the retry layout's
 * click handling.
 */
package com.renrorix.ui;

import android.view.View;

final class StartRetryClickListener implements View.OnClickListener {
	final StartActivity2 activity;
	
	StartRetryClickListener(final StartActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.notifier.startWorker();
		// Swapping in StartInvalidClickListener after starting keeps further taps from starting
		// the worker again.
		this.activity.retryLayout.setOnClickListener(new StartInvalidClickListener(this.activity));
	}
}
