/*
 * On confirm, dismisses the hub's alert dialog and then starts its delayed exit through
 * exitDelayed.
 */
package com.renrorix.ui;

import android.view.View;

final class UpfDialogOkListener implements View.OnClickListener {
	final UpfActivity activity;
	
	UpfDialogOkListener(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.alertDialog.dialog.dismiss();
		this.activity.exitDelayed();
	}
}
