/*
 * Click listener for UpfEoneActivity that calls exitActivity only when the clicked view has the
 * scan back button id and ignores every other id.
 */
package com.renrorix.ui;

import android.view.View;

final class UpfEoneButtonClickListener implements View.OnClickListener {

	UpfEoneButtonClickListener(final UpfEoneActivity a) {
		activity = a;
	}

	final UpfEoneActivity activity;

	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.scan_activity_back_button:
			activity.exitActivity();
			break;
		}
	}
}
