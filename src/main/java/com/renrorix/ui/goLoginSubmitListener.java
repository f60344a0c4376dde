/*
 * Calls goLoginActivity.openLogin for its activity on any click, whichever view was clicked.
 */
package com.renrorix.ui;

import android.view.View;

final class goLoginSubmitListener implements View.OnClickListener {
	final goLoginActivity activity;

	goLoginSubmitListener(goLoginActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View view) {
		goLoginActivity.openLogin(this.activity);
	}
}
