/*
 * Click listener for UserStatActivity that hands a matching click to the activity's static
 * closeActivity helper.
 */
package com.renrorix.ui;

import android.view.View;

/**
 * Only the back button id closes the screen.
 */
final class UserStatClickListener implements View.OnClickListener {
	final UserStatActivity activity;

	UserStatClickListener(final UserStatActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		// Any other view id falls through the switch without effect.
		switch (v.getId()) {
		case R.id.statistics_activity_back_button:
			UserStatActivity.closeActivity(activity);
			break;
		}

	}
}
