/*
 * Runs the exit task: it unregisters the activity's receiver, calls cleanupState, broadcasts the
 * exit action, then releases resources.
 */
package com.renrorix.ui;

import android.content.Intent;

import com.common.AppUtils;

final class VTsxCctivityExitTask implements Runnable {
	final vTsxCctivity activity;

	VTsxCctivityExitTask(vTsxCctivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The receiver is unregistered before the broadcast is sent, so it cannot receive this
		// exit action.
		this.activity.unregisterReceiver(this.activity.receiver);
		vTsxCctivity.cleanupState(this.activity);
		Intent i = new Intent(AppUtils.ACTION_EXIT);
		this.activity.sendBroadcast(i);
		this.activity.releaseResources();
	}
}
