/*
 * A Runnable that calls StartActivity2.startLoading for its stored start screen when run.
 */
package com.renrorix.ui;

final class StartLoadTask implements Runnable {
	final StartActivity2 activity;
	
	StartLoadTask(final StartActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		StartActivity2.startLoading(this.activity);
	}
}
