package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 100: the page finished, so the loading image goes and the score check is scheduled. 101: the
 * score was reported, so no further check runs for this page.
 */
final class AdViewHandler extends Handler {

	final AdViewActivity activity;

	AdViewHandler(AdViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 100:
				this.activity.loadingAnimation.stop();
				this.activity.loadingImage.setVisibility(View.GONE);
				// The score check is scheduled only once the page has finished, never at load
				// start.
				this.activity.scheduleLoadingCheck();
				break;
			case 101:
				// Clearing the flag stops any further check for this page.
				this.activity.clearLoadingFlag();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
