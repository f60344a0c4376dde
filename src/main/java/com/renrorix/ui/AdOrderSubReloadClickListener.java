/*
 * Acts as the retry action: it closes the retry dialog, drops the web view's back history, then
 * requests the ad order URL built from the activity and its device id.
 */
package com.renrorix.ui;

import android.view.View;

import com.common.AppUtils;
import com.common.data.notify.IClient;

final class AdOrderSubReloadClickListener implements android.view.View.OnClickListener {
	final AdOrderSubActivity activity;

	AdOrderSubReloadClickListener(AdOrderSubActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		this.activity.retryDialog.dialog.dismiss();
		this.activity.webView.clearHistory();
		this.activity.requestAdUrl(IClient.AdOrderUrl(this.activity, AppUtils.getDeviceId(this.activity)));
	}
}
