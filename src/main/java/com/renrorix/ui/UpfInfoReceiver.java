package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;
import com.pub.net.all.SearchResult;

/**
 * Takes the user info from the E2INFO extra; if this fails, the info is reset and the page
 * reloaded.
 */
final class UpfInfoReceiver extends BroadcastReceiver {
	final UpfActivity activity;
	
	UpfInfoReceiver(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		try {
			this.activity.userInfo = (SearchResult) intent.getSerializableExtra("E2INFO");
			AppUtils.logDebug("UPF", String.valueOf(this.activity.userInfo.getDescription()));
			this.activity.showUserInfo();
		} catch (Exception e) {
			// If userInfo is still null here, this throws out of onReceive.
			this.activity.userInfo.reset();
			this.activity.loadUserInfo();
		}
	}

}
