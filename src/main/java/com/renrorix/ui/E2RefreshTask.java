/*
 * Submits the next draw from redPacketInfo.getNext(), then shows the start button again and hides
 * the close button. This undoes the swap that E2TabClickListener makes.
 */
package com.renrorix.ui;

import android.view.View;

final class E2RefreshTask implements Runnable {

	final E2Activity activity;

	E2RefreshTask(E2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		E2Activity.submitDraw(this.activity, this.activity.redPacketInfo.getNext());
		this.activity.startButton.setVisibility(View.VISIBLE);
		this.activity.closeButton.setVisibility(View.GONE);
	}
}
