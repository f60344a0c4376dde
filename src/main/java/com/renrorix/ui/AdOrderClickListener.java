package com.renrorix.ui;

import android.view.View;

/**
 * Maps tab and navigation buttons to tab numbers or nav codes.
 */
final class AdOrderClickListener implements View.OnClickListener {
	final AdOrderActivity activity;

	AdOrderClickListener(final AdOrderActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.setting_tab1:
			activity.switchTab(1);
			break;
		case R.id.setting_tab2:
			activity.switchTab(2);
			break;
		
		// Nav codes are 0 back, 1 refresh, 3 scan and 4 open; code 2 is not sent from here.
		case R.id.btnBack:
			AdOrderActivity.handleNav(activity, 0);
			break;
		case R.id.btnRefresh:
			AdOrderActivity.handleNav(activity, 1);
			break;
		case R.id.btnRScan:
			AdOrderActivity.handleNav(activity, 3);
			break;
		case R.id.tv_ivo_open:
			AdOrderActivity.handleNav(activity, 4);
			break;

		}

	}
}
