package com.renrorix.ui;

import android.content.Intent;

import com.common.AppUtils;

/**
 * Unregisters the receiver and clears state, then broadcasts ACTION_EXIT so other screens close too.
 */
final class UpfExitTask implements Runnable {
	final UpfActivity activity;
	
	UpfExitTask(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			this.activity.unregisterReceiver(this.activity.actionReceiver);
			this.activity.clearExitReceiver();
			final Intent actionIntent = new Intent(AppUtils.ACTION_EXIT);
			this.activity.sendBroadcast(actionIntent);
		} catch (Exception e) {
		}
		this.activity.releaseAndFinish();
	}
}
