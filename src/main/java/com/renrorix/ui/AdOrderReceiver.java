package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;

/**
 * Closes the ad order page when a broadcast with AppUtils.ACTION_EXIT arrives.
 */
final class AdOrderReceiver extends BroadcastReceiver {
	final AdOrderSubActivity activity;

	AdOrderReceiver(final AdOrderSubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Only AppUtils.ACTION_EXIT closes the page. Any other action reaching this receiver is
		// ignored.
		if (intent.getAction().equals(AppUtils.ACTION_EXIT)) {
			this.activity.releaseAndFinish();
		}
	}
}
