/*
 * A Runnable that starts the start screen's splashAnimation each time it runs.
 */
package com.renrorix.ui;

final class StartShowProgressTask implements Runnable {
	final StartActivity2 activity;
	
	StartShowProgressTask(final StartActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.splashAnimation.start();
	}
}
