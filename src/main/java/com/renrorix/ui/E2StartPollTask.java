/*
 * Resets the wheel's rotation, then schedules the activity's pendingTask on its handler to run
 * 3000 ms later.
 */
package com.renrorix.ui;

final class E2StartPollTask implements Runnable {

	final E2Activity activity;

	E2StartPollTask(E2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.wheel.resetRotation();
		this.activity.handler.postDelayed(this.activity.pendingTask, 3000L);
	}
}
