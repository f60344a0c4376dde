/*
 * Click listener that closes the activity's message dialog and then loads the activity's startUrl
 * again through loadPage.
 */
package com.renrorix.ui;

import android.view.View;

final class UpfEoneDismissAndSendClickListener implements View.OnClickListener {
	final UpfEoneActivity activity;

	UpfEoneDismissAndSendClickListener(final UpfEoneActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		activity.messageDialog.dialog.dismiss();
		activity.loadPage(activity.startUrl);
	}
}
