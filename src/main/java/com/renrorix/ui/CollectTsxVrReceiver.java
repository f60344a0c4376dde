/*
 * Holds one CollectTsxVrActivity. On the exit action it logs the action under "CollectionTsxVr"
 * and calls release on that activity.
 */
package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;

final class CollectTsxVrReceiver extends BroadcastReceiver {
	final CollectTsxVrActivity activity;

	CollectTsxVrReceiver(CollectTsxVrActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppUtils.ACTION_EXIT)) {
			AppUtils.logDebug("CollectionTsxVr", AppUtils.ACTION_EXIT);
			this.activity.release();
		}
	}
}
