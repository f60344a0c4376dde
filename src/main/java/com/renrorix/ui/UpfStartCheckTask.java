/*
 * With an 11-character uid and a 16-character token it reports logs and builds the hub's views;
 * otherwise it calls goToLogin.
 */
package com.renrorix.ui;

import com.common.AppUtils;

final class UpfStartCheckTask implements Runnable {
	final UpfActivity activity;
	
	UpfStartCheckTask(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (AppUtils.getUid(this.activity).length() == 11 && AppUtils.getToken(this.activity).length() == 16) {
			UpfActivity.reportLogs();
			this.activity.initViews();
		} else {		
			this.activity.goToLogin();
		}
	}
}
