/*
 * Takes a SearchResult from a broadcast's E2INFO extra, logs its prompt message, stores it as the
 * hub's userInfo and shows it. If the extra is missing or of another type, the exception path
 * resets the current userInfo and reloads it.
 */
package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;
import com.pub.net.all.SearchResult;

final class UpfInfoReceiver extends BroadcastReceiver {
	final UpfActivity activity;
	
	UpfInfoReceiver(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		try {
			SearchResult info = (SearchResult) intent.getSerializableExtra("E2INFO");
			AppUtils.logDebug("UPF", String.valueOf(info.getPromptMessage()));
			this.activity.userInfo = info;
			this.activity.showUserInfo();
		} catch (Exception e) {
			// A missing extra never replaces userInfo, so the hub's own info is reset here.
			this.activity.userInfo.reset();
			this.activity.loadUserInfo();
		}
	}

}
