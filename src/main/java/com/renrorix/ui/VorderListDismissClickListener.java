/*
 * Click listener that closes the activity's confirm dialog and then loads its startUrl again
 * through loadPage.
 */
package com.renrorix.ui;

import android.view.View;

final class VorderListDismissClickListener implements View.OnClickListener {
	final VorderListActivity activity;

	VorderListDismissClickListener(final VorderListActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {

		activity.confirmDialog.dismiss();
		activity.loadPage(activity.startUrl);
	}
}
