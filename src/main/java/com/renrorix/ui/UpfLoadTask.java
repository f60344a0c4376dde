/*
 * A Runnable that calls the hub's loadUserInfo each time it runs.
 */
package com.renrorix.ui;

final class UpfLoadTask implements Runnable {
	final UpfActivity activity;
	
	UpfLoadTask(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {			
		this.activity.loadUserInfo();
	}
}
