/*
 * Handles the order list's top bar and left button. Tapping the top bar runs a script that scrolls
 * the page to the top. The left button moves the web view back when it has history and the network
 * is connected, and shows a network error toast when it has history but no connection.
 */
package com.renrorix.ui;

import android.view.View;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.renrorix.R;

final class VorderListClickListener implements View.OnClickListener {
	final VorderListActivity activity;

	VorderListClickListener(VorderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top_bar: {
			this.activity.runScript("javascript:scroll(0,0);");
			break;
		}
		case R.id.take_left_button:
			// With no back history the click does nothing, not even a toast.
			if (!this.activity.webView.canGoBack())
				break;
			if (NetworkUtils.isNetworkConnected(this.activity.getBaseContext())) {
				this.activity.webView.goBack();
				break;
			}
			AppUtils.showTopToast(this.activity.getBaseContext(),
					this.activity.getString(R.string.error_network));
			break;
		default:
			break;
		}
	}
}
