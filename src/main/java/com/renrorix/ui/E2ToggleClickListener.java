/*
 * Dismisses the message dialog, then continues the draw. When redPacketInfo's state is 2 it
 * submits the next draw from getNext(); any other state requests a fresh draw.
 */
package com.renrorix.ui;

import android.view.View;

final class E2ToggleClickListener implements View.OnClickListener {

	final E2Activity activity;

	E2ToggleClickListener(E2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.messageDialog.dialog.dismiss();
		if (this.activity.redPacketInfo.getState() == 2) {
			E2Activity.submitDraw(this.activity, this.activity.redPacketInfo.getNext());
		} else {
			E2Activity.requestDraw(this.activity);
		}
	}
}
