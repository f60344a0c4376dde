/*
 * Click listener for ScoreActivity that, only for the bt_scroll view, runs a script scrolling the
 * page to its top.
 */
package com.renrorix.ui;

import android.view.View;

final class ScoreScrollClickListener implements View.OnClickListener {
	final ScoreActivity activity;
	
	ScoreScrollClickListener(final ScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.bt_scroll:
			this.activity.loadUrlWithoutImages("javascript:scroll(0,0);");
			break;
		default:
			break;
		}
	}
}
