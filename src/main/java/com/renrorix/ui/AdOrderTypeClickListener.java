/*
 * Switches the order screen's tab from the clicked view: the current button shows tab 1, the soon
 * button shows tab 2, and other views are ignored.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

final class AdOrderTypeClickListener implements android.view.View.OnClickListener {
	final AdOrderActivity2 activity;

	AdOrderTypeClickListener(AdOrderActivity2 act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.film_tabbut_current:
			this.activity.showTab(1);
			break;
		case R.id.film_tabbut_soon:
			this.activity.showTab(2);
			break;
		default:
			break;
		}
	}
}
