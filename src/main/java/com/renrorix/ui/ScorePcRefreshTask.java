/*
 * A Runnable that calls ScorePcActivity.initSpinners for its stored activity each time it runs.
 */
package com.renrorix.ui;

final class ScorePcRefreshTask implements Runnable {
	final ScorePcActivity activity;
	
	ScorePcRefreshTask(final ScorePcActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ScorePcActivity.initSpinners(this.activity);
	}
}
