/*
 * A click listener for ScorePcActivity whose onClick body is empty, so clicks on its view have no
 * effect.
 */
package com.renrorix.ui;

import android.view.View;

final class ScorePcEmptyClickListener implements View.OnClickListener {
	final ScorePcActivity activity;
	
	ScorePcEmptyClickListener(final ScorePcActivity activity) {
		this.activity = activity;
	}	

	@Override
	public final void onClick(final View v) {
	}
}
