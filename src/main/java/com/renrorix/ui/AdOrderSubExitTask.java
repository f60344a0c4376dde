/*
 * Runs the exit sequence: it unregisters and clears the activity's receiver, broadcasts the app's
 * exit action, then releases and finishes the activity.
 */
package com.renrorix.ui;

import android.content.Intent;

import com.common.AppUtils;

final class AdOrderSubExitTask implements Runnable {
	final AdOrderSubActivity activity;

	AdOrderSubExitTask(AdOrderSubActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		try {
			this.activity.unregisterReceiver(this.activity.receiver);
			// clearReceiver runs only if unregistering succeeded, since an exception skips it;
			// either failure is swallowed so the later steps are still reached.
			this.activity.clearReceiver();
		} catch (Exception e) {
		}
		try {
			this.activity.sendBroadcast(new Intent(AppUtils.ACTION_EXIT));
		} catch (Exception e) {}
		this.activity.releaseAndFinish();
	}
}
