/*
 * Repeats every 3000 ms on the hub's handler: it starts a new notifier request once more than
 * 10000 ms have passed since startTime, and rolls the banner when items exist.
 */
package com.renrorix.ui;

import com.common.AppUtils;

final class UpfPeriodicTask implements Runnable {
	final UpfActivity activity;
	
	UpfPeriodicTask(final UpfActivity activity) {
		this.activity = activity;
	} 
	
	@Override
	public final void run() {
		if (System.currentTimeMillis() - this.activity.startTime > 10000L && activity.notifier != null) {
			this.activity.notifier.setRequest(this.activity.handler, AppUtils.getUid(this.activity), 0, "", 1, 
									  this.activity.userInfo, this.activity.versionInfo);
			this.activity.notifier.start();
		}
		if (this.activity.rollingBanner != null && this.activity.items.size() > 0) {
			this.activity.rollingBanner.roll();
		}
		this.activity.handler.postDelayed(this, 3000L);
	}
}
