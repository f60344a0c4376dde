package com.renrorix.ui;

import android.view.View;

/**
 * Dispatches the settings rows by view id; unknown ids do nothing.
 */
final class UButtonClickListener implements View.OnClickListener {
	final UActivity activity;
	
	UButtonClickListener(final UActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.linear_setting_wifirefresh:
			this.activity.toggleWifi();
			break;
		case R.id.bt_back:
			this.activity.goBack();
			break;
		case R.id.linear_netMode_allr:
            // Value 1 selects the all-networks mode and 2 selects the Wi-Fi mode.
            this.activity.setNetworkMode(1);
            break;
        case R.id.linear_netMode_wifir:
            this.activity.setNetworkMode(2);
            break;
		// Both sex rows open the same dialog.
		case R.id.linear_sex:
            this.activity.showSexDialog();
            break;
		case R.id.linear_managesex:
			this.activity.showSexDialog();
			break;
		case R.id.linear_about:
            this.activity.openAbout();
            break;
		case R.id.linear_setting_pushrefresh:
			this.activity.togglePush();
			break;
        case R.id.linear_logout:
        	this.activity.logout();
        	break;
        default:
        	break;
		}
	}
}
