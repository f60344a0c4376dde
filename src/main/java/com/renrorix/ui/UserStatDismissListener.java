/*
 * Click listener that only closes the activity's dialog, without requesting the statistics again.
 */
package com.renrorix.ui;

import android.view.View;

final class UserStatDismissListener implements View.OnClickListener {
	final UserStatActivity activity;

	UserStatDismissListener(final UserStatActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		activity.dialog.dismiss();
	}
}
