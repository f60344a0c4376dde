/*
 * When run, starts a ScoreNotifier for the activity's adId, but only if the activity's loading
 * flag is still set, and stores it in notifyTask.
 */
package com.renrorix.ui;

import com.common.data.notify.ScoreNotifier;

final class AdViewNotifyTask implements Runnable {

	final AdViewActivity activity;

	AdViewNotifyTask(AdViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.loading) {
			this.activity.notifyTask = new ScoreNotifier(this.activity,
					this.activity.handler, this.activity.adId);
			this.activity.notifyTask.startFetch();
		}
	}
}
