package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

/**
 * Only the right toolbar button reacts; it applies the filter using the toolbar and the popup
 * view.
 */
final class vRedeemQueryClickListener implements View.OnClickListener {
	final vRedeemActivity activity;

	vRedeemQueryClickListener(vRedeemActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.take_right_button:
			vRedeemActivity.applyFilter(this.activity,
					this.activity.toolbar, this.activity.popupView);
			break;
		default:
			break;
		}
	}
}
