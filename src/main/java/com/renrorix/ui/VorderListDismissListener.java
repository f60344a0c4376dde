/*
 * Click listener that only closes the activity's confirm dialog and leaves the page untouched.
 */
package com.renrorix.ui;

import android.view.View;

final class VorderListDismissListener implements View.OnClickListener {
	final VorderListActivity activity;

	VorderListDismissListener(final VorderListActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		activity.confirmDialog.dismiss();
	}
}
