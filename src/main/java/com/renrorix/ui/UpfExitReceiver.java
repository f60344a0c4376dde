/*
 * Holds the hub given at construction; only when a received intent's action equals
 * AppUtils.ACTION_EXIT does it log UPF_BYE under EXIT and call exitDelayed.
 */
package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;

/**
 * Starts the delayed exit when a broadcast with AppUtils.ACTION_EXIT arrives.
 */
final class UpfExitReceiver extends BroadcastReceiver {
	final UpfActivity activity;
	
	UpfExitReceiver(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (intent.getAction().equals(AppUtils.ACTION_EXIT)) {
			AppUtils.logDebug("EXIT", "UPF_BYE");			
			this.activity.exitDelayed();
		}
	}
}
