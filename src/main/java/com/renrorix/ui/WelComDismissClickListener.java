/*
 * On any click, dismisses the activity's popup dialog and then calls closeWelcome, in that order.
 */
package com.renrorix.ui;

import android.view.View;

final class WelComDismissClickListener implements View.OnClickListener {
	final WelComActivity activity;

	WelComDismissClickListener(final WelComActivity welComActivity) {
		this.activity = welComActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.popup.dialog.dismiss();
		WelComActivity.closeWelcome(this.activity);
	}
}
