/*
 * Dispatches the order screen's handler messages to activity callbacks by their what code. Codes
 * 101 and 303 go to the toggle result and toggle submit methods, and 1000007 goes to login. Code
 * 100 stops the loading animation and hides its image before passing the message to onDataLoaded.
 * Codes -1 and 99 cancel pending work and then show a fixed toast, and 302 shows a toast with that
 * code.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.AppUtils;

final class AdOrderHandler extends Handler {
	final AdOrderActivity2 activity;

	AdOrderHandler(AdOrderActivity2 act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			this.activity.onToggleResult(msg);
			break;
		case -1:
		case 99:
			activity.cancelPendingWork();
			AppUtils.showTopToast(
					activity.getBaseContext(),
					"\u63d0\u793a[00005]:\n\u6570\u636e\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
			break;
		case 100:
			activity.loadingAnimation.stop();
			activity.loadingImage.setVisibility(View.GONE);
			this.activity.onDataLoaded(msg);
			break;
		case 303:
			this.activity.submitToggle(msg);
			break;
		case 1000007:
			this.activity.goToLogin();
			break;
		case 302:
			AppUtils.showTopToast(this.activity, "302");
			break;
		default:
			// Without a progress dialog, unknown codes do nothing; clearProgressDialog runs whenever one
			// exists, even if it was not showing.
			if (this.activity.progressDialog != null) {
				if (this.activity.progressDialog.isShowing())
					this.activity.progressDialog.dismiss();
				this.activity.clearProgressDialog();
			}
			break;
		}
	}
}
