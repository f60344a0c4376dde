package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

/**
 * Maps each redeem tab button to its tab index; there is no index 1 here, and the indexes used are
 * 0, 2, 3, 4 and 5.
 */
final class vRedeemTabClickListener implements View.OnClickListener {
	final vRedeemActivity activity;

	vRedeemTabClickListener(vRedeemActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.redeem_tab0:
			vRedeemActivity.selectTab(this.activity, 0);
			break;
		case R.id.redeem_tab2:
			vRedeemActivity.selectTab(this.activity, 2);
			break;
		case R.id.redeem_tab3:
			vRedeemActivity.selectTab(this.activity, 3);
			break;
		case R.id.redeem_tab4:
			vRedeemActivity.selectTab(this.activity, 4);
			break;
		case R.id.redeem_tab5:
			vRedeemActivity.selectTab(this.activity, 5);
			break;
		default:
			break;
		}
	}
}
