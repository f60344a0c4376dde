/*
 * Click listener for UActivity: a click on the back view calls clearAndFinish, and any other id is
 * ignored.
 */
package com.renrorix.ui;

import android.view.View;

final class UActionClickListener implements View.OnClickListener {
	final UActivity activity;
	
	UActionClickListener(final UActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back:
			this.activity.clearAndFinish();
			break;
		default:
			break;
		}
	}
}
