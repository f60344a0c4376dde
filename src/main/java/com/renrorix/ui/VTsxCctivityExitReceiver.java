/*
 * Receives broadcasts, and for the app's exit action only, logs a debug line and releases the
 * activity's resources; any other action returns at once.
 */
package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;

final class VTsxCctivityExitReceiver extends BroadcastReceiver {
	final vTsxCctivity activity;

	VTsxCctivityExitReceiver(vTsxCctivity act) {
		this.activity = act;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equals(AppUtils.ACTION_EXIT))
			return;
		AppUtils.logDebug("EXIT", "VTSX_BYE");
		this.activity.releaseResources();
	}
}
