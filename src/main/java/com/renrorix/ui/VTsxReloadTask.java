/*
 * Calls closeAll on its activity when run.
 */
package com.renrorix.ui;

final class VTsxReloadTask implements Runnable {
	final vTsxActivity activity;

	VTsxReloadTask(vTsxActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		vTsxActivity.closeAll(this.activity);
	}
}
