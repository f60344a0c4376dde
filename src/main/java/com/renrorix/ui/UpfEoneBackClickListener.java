/*
 * Click listener that closes the UpfEoneActivity screen through exitActivity, whichever view was
 * clicked.
 */
package com.renrorix.ui;

import android.view.View;

final class UpfEoneBackClickListener implements View.OnClickListener {
	final UpfEoneActivity activity;

	UpfEoneBackClickListener(final UpfEoneActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		activity.exitActivity();
	}
}
