/*
 * Calls startMain on the activity when any view it is attached to is clicked.
 */
package com.renrorix.ui;

import android.view.View;

final class WelComActionClickListener implements View.OnClickListener {
	final WelComActivity activity;

	WelComActionClickListener(final WelComActivity welComActivity) {
		this.activity = welComActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.startMain();
	}
}
