/*
 * Click listener that closes the activity's dialog and then asks for the statistics again through
 * requestStats.
 */
package com.renrorix.ui;

import android.view.View;

final class UserStatDismissClickListener implements View.OnClickListener {
	final UserStatActivity activity;

	UserStatDismissClickListener(final UserStatActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		activity.dialog.dismiss();
		activity.requestStats();
	}
}
