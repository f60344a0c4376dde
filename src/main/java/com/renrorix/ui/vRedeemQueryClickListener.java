package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

/**
 * Only the toolbar button reacts; it opens the popup menu under the toolbar, built from the popup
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
		case R.id.backButton:
			vRedeemActivity.showPopup(this.activity,
					this.activity.toolbar, this.activity.popupView);
			break;
		default:
			break;
		}
	}
}
