/*
 * Calls goLoginActivity.openRegister for its activity on any click, whichever view was clicked.
 */
package com.renrorix.ui;

import android.view.View;

final class goLoginActionListener implements View.OnClickListener {
	final goLoginActivity activity;

	goLoginActionListener(goLoginActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		goLoginActivity.openRegister(activity);
	}
}
