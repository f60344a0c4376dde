/*
 * On cancel, posts the hub's delayedInitTask with a 50 ms delay and dismisses the alert dialog, so
 * the task runs only after this click has returned.
 */
package com.renrorix.ui;

import android.view.View;

final class UpfDialogCancelListener implements View.OnClickListener {
	final UpfActivity activity;
	
	UpfDialogCancelListener(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.handler.postDelayed(this.activity.delayedInitTask, 50);
		this.activity.alertDialog.dialog.dismiss();
	}
}
