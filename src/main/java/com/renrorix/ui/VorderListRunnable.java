/*
 * Runnable that only starts the activity's loading animation when it runs.
 */
package com.renrorix.ui;

final class VorderListRunnable implements Runnable {
	final VorderListActivity activity;

	VorderListRunnable(final VorderListActivity a) {

		activity = a;

	}

	public final void run() {
		activity.loadingAnim.start();
	}
}
