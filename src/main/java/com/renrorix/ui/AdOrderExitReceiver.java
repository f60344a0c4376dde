/*
 * A receiver tied to one AdMyOrderSubActivity at construction; it compares each received intent's
 * action with AppUtils.ACTION_EXIT, and only on a match logs ADORDER_BYE and passes that screen to
 * exitActivity.
 */
package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;

/**
 * Closes the order screen when a broadcast with AppUtils.ACTION_EXIT arrives.
 */
final class AdOrderExitReceiver extends BroadcastReceiver {
	final AdMyOrderSubActivity activity;
	
	AdOrderExitReceiver(final AdMyOrderSubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (intent.getAction().equals(AppUtils.ACTION_EXIT)) {
			AppUtils.logDebug("EXIT", "ADORDER_BYE");			
			AdMyOrderSubActivity.exitActivity(this.activity);
		}
	}
}
