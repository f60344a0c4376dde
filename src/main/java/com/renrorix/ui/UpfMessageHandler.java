/*
 * Handles the hub's load results: it hides progress first, takes message.obj as text when set,
 * then by code shows user info, an error dialog, the load error or calls goToLogin. Codes 100, -1
 * and -502 also reset startTime, which UpfPeriodicTask uses to space its requests.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

final class UpfMessageHandler extends Handler {
	final UpfActivity activity;
	
	UpfMessageHandler(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {
		this.activity.hideProgress();
		String msg = "";
		if (message.obj != null) {
			msg = (String) message.obj;
		}
		switch (message.what) {
		case 100:
			this.activity.showUserInfo();
			this.activity.startTime = System.currentTimeMillis();
			break;
		case 99:
			this.activity.showErrorDialog(this.activity.getString(R.string.tip_operation));
			break;
		case -501:
			this.activity.showErrorDialog(this.activity.getString(R.string.tip_operation));
			break;
		case -1:
		case -502:
			this.activity.showLoadError(msg);
			this.activity.startTime = System.currentTimeMillis();
			break;
		case 9999:
			this.activity.showErrorDialog("[9999]不能加载数据:1.检查SIM卡是否插入;" +
											"2.重启手机后进入客户端.");
			break;
		case 1000007:
			this.activity.goToLogin();
			break;
		}
	}
}
