/*
 * Routes clicks on UActivity's views by id to its static actions: the wifi toggle, two statistics
 * pages, the sex chooser, the about page, the push toggle and logout, plus the back button, which
 * calls clearAndFinish. Unlisted ids do nothing.
 */
package com.renrorix.ui;

import android.view.View;

final class UButtonClickListener implements View.OnClickListener {
	final UActivity activity;
	
	UButtonClickListener(final UActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.layout_wifi:
			UActivity.toggleWifi(this.activity);
			break;
		case R.id.bt_back:
			this.activity.clearAndFinish();
			break;
		case R.id.linear_netMode_allr:
            // Value 1 opens the red-packet statistics and 2 the income statistics.
            UActivity.openUserStat(this.activity, 1);
            break;
        case R.id.linear_netMode_wifir:
            UActivity.openUserStat(this.activity, 2);
            break;
		// The sex row and its icon both open the same chooser.
		case R.id.layout_sex:
            UActivity.showSexChooser(this.activity);
            break;
		case R.id.icon_sex:
			UActivity.showSexChooser(this.activity);
			break;
		case R.id.layout_about:
            UActivity.openAbout(this.activity);
            break;
		case R.id.layout_push:
			UActivity.togglePush(this.activity);
			break;
        case R.id.text_account:
        	UActivity.logout(this.activity);
        	break;
        default:
        	break;
		}
	}
}
