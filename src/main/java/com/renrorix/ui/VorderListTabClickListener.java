/*
 * Click listener that maps four tab views to the tab indexes passed to
 * VorderListActivity.switchTab: t_show gives 0, t_sale 2, t_app 3 and t_sy 4.
 */
package com.renrorix.ui;

import android.view.View;

final class VorderListTabClickListener implements View.OnClickListener {
	final VorderListActivity activity;

	VorderListTabClickListener(final VorderListActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		// None of these views sends index 1, and unmatched ids are ignored.
		switch (v.getId()) {
		case R.id.t_show:
			VorderListActivity.switchTab(activity, 0);
			break;
		
		case R.id.t_sale:
			VorderListActivity.switchTab(activity, 2);
			break;
		case R.id.t_app:
			VorderListActivity.switchTab(activity, 3);
			break;
		case R.id.t_sy:
			VorderListActivity.switchTab(activity, 4);
			break;

		}

	}
}
