package com.renrorix.ui;

import android.view.View;

/**
 * Maps tab and navigation buttons to tab numbers or nav codes.
 */
final class AdOrderClickListener implements View.OnClickListener {
	final AdOrderActivity activity;

	AdOrderClickListener(final AdOrderActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.firstTab:
			activity.switchTab(1);
			break;
		case R.id.secondTab:
			activity.switchTab(2);
			break;
		
		// Nav codes are 0, 1, 3 and 4; code 2 is this screen's own icon and is not sent from here.
		case R.id.id_nav_icon1:
			AdOrderActivity.startNavActivity(activity, 0);
			break;
		case R.id.id_nav_icon2:
			AdOrderActivity.startNavActivity(activity, 1);
			break;
		case R.id.id_nav_icon3:
			AdOrderActivity.startNavActivity(activity, 3);
			break;
		case R.id.id_nav_icon4:
			AdOrderActivity.startNavActivity(activity, 4);
			break;

		}

	}
}
