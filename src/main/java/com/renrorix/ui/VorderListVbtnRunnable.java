/*
 * Runnable that runs the page's vbtn(1) script through the activity's runScript.
 */
package com.renrorix.ui;

final class VorderListVbtnRunnable implements Runnable {
	final VorderListActivity activity;

	VorderListVbtnRunnable(final VorderListActivity a) {

		activity = a;

	}

	public final void run() {
		activity.runScript("javascript:vbtn(1)");
	}
}
