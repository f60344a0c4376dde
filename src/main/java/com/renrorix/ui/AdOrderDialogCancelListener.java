/*
 * Cancels the dialog held in the activity's dialog wrapper on any click, whichever view was
 * clicked.
 */
package com.renrorix.ui;

import android.view.View;

final class AdOrderDialogCancelListener implements android.view.View.OnClickListener {
	final AdOrderActivity2 activity;

	AdOrderDialogCancelListener(AdOrderActivity2 act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		this.activity.dialog.dialog.cancel();
	}
}
