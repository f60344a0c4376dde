/*
 * Click listener that only closes the dialog held by the activity's message dialog and leaves the
 * page as it is.
 */
package com.renrorix.ui;

import android.view.View;

final class UpfEoneDismissClickListener implements View.OnClickListener {
	final UpfEoneActivity activity;

	UpfEoneDismissClickListener(final UpfEoneActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		activity.messageDialog.dialog.dismiss();
	}
}
