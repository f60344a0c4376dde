package com.renrorix.ui;

import android.view.View;

/**
 * Maps the four tab icons to tab indexes 0 to 3.
 */
final class UpfTabClickListener implements View.OnClickListener {
	final UpfActivity activity;
	
	UpfTabClickListener(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.iv_upf_activitylogo:
			this.activity.selectTab(0);
			break;
		case R.id.iv_upf_newslogo:
			this.activity.selectTab(1);
			break;
		case R.id.iv_upf_feelogo:
			this.activity.selectTab(2);
			break;
		case R.id.iv_upf_more:
			this.activity.selectTab(3);
			break;
		}
	}
}
