/*
 * Routes tab bar clicks to openTab with the matching index; a click on any view outside the four
 * listed tabs is ignored.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

/**
 * Maps tab icons 2 to 5 to tab indexes 1 to 4; tab 1 is this screen.
 */
final class VTsxTabClickListener implements View.OnClickListener {
	final vTsxActivity activity;

	VTsxTabClickListener(vTsxActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab2:
			vTsxActivity.openTab(this.activity, 1);
			break;
		case R.id.tab3:
			vTsxActivity.openTab(this.activity, 2);
			break;
		case R.id.tab4:
			vTsxActivity.openTab(this.activity, 3);
			break;
		case R.id.tab5:
			vTsxActivity.openTab(this.activity, 4);
			break;
		default:
			break;
		}
	}
}
