/*
 * Holds one CollectAdActivity. On the exit action it logs the action under "CollectionAd" and
 * calls close on that activity.
 */
package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;

final class CollectAdReceiver extends BroadcastReceiver {

	final CollectAdActivity activity;

	CollectAdReceiver(CollectAdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppUtils.ACTION_EXIT)) {
			AppUtils.logDebug("CollectionAd", AppUtils.ACTION_EXIT);
			this.activity.close();
		}
	}
}
