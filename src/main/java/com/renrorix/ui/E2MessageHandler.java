/*
 * Handles E2Activity's results and hides the loading dialog first for every message. -502, -1 and
 * 800005 pass the obj text and the code to showError. 300 starts the spin and 400 shows the
 * reward. 99 and -501 show a network alert, and other codes just hide the dialog.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

final class E2MessageHandler extends Handler {

	final E2Activity activity;

	E2MessageHandler(E2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		E2Activity.hideLoadingDialog(this.activity);
		// Defaults to an empty string, so showError gets non-null text when msg.obj is absent.
		String notifyMsg = "";
		if (msg.obj != null) {
			notifyMsg = (String) msg.obj;
		}
		switch (msg.what) {
		case -502:
		case -1:
			E2Activity.showError(this.activity, notifyMsg, msg.what);
			break;
		case 300:
			E2Activity.startSpin(this.activity);
			break;
		case 99:
		case -501:
			AppUtils.showAlert(this.activity, "网络错误，请检查数据服务");
			break;
		case 800005:
			E2Activity.showError(this.activity, notifyMsg, msg.what);
			break;
		case 400:
			E2Activity.showReward(this.activity);
			break;
		}
	}
}
