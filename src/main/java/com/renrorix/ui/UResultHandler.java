/*
 * Reacts to UActivity's background results: -1 toasts a load failure, 99 closes the progress
 * dialog and calls showConnectFailed, and 999 shows the sex value from arg1; other codes are
 * ignored.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

final class UResultHandler extends Handler {
	final UActivity activity;
	
	UResultHandler(final UActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {
		switch (message.what) {
		case -1:
			AppUtils.showTopToast(this.activity, "提示:\r\n加载数据失败！");
			break;
		case 99:
			this.activity.progressDialog.dismiss();
			// The progress dialog is dismissed and dropped before the failure is shown.
			UActivity.clearProgressDialog(this.activity);
			UActivity.showConnectFailed(this.activity);
			break;
		case 999:
			UActivity.showSex(this.activity, message.arg1);
			break;
		}
	}
}
