/*
 * Asks the activity to exit later through exitLater on any click, whichever view was clicked.
 */
package com.renrorix.ui;

import android.view.View;

final class AdOrderSubRefreshClickListener implements android.view.View.OnClickListener {
	final AdOrderSubActivity activity;

	AdOrderSubRefreshClickListener(AdOrderSubActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		this.activity.exitLater();
	}
}
