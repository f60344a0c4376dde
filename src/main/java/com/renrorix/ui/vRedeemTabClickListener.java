/*
 * Maps popup menu items to openTab indexes: home is 0, query 2, scan 3, recommended 4 and share 5.
 * No item passes index 1, and clicks on other views do nothing.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

final class vRedeemTabClickListener implements View.OnClickListener {
	final vRedeemActivity activity;

	vRedeemTabClickListener(vRedeemActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.popup_home:
			vRedeemActivity.openTab(this.activity, 0);
			break;
		case R.id.popup_query:
			vRedeemActivity.openTab(this.activity, 2);
			break;
		case R.id.popup_scan:
			vRedeemActivity.openTab(this.activity, 3);
			break;
		case R.id.popup_recommended:
			vRedeemActivity.openTab(this.activity, 4);
			break;
		case R.id.popup_share:
			vRedeemActivity.openTab(this.activity, 5);
			break;
		default:
			break;
		}
	}
}
