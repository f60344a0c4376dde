/*
 * Holds one AppF2. On the exit action it logs the action under "HOT4" and calls closePage; any
 * other action is ignored.
 */
package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;

/**
 * Reacts to the app-wide broadcast action held in AppUtils.ACTION_EXIT.
 */
final class AppF2ActionReceiver extends BroadcastReceiver {
	final AppF2 activity;

	AppF2ActionReceiver(AppF2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppUtils.ACTION_EXIT)) {
			AppUtils.logDebug("HOT4", AppUtils.ACTION_EXIT);
			this.activity.closePage();
		}
	}
}
