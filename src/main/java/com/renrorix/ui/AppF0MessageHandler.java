/*
 * Handles AppF0's load results. 100 hides loading and gives appList to the adapter, and 1000007
 * sends the user to login. -501 and -1 show top toasts, and -1 appends the text in msg.obj.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

final class AppF0MessageHandler extends Handler {

	final AppF0 activity;

	AppF0MessageHandler(AppF0 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			this.activity.hideLoading();
			// hideLoading runs first, so the loading view goes away even if setItems throws.
			try {
				this.activity.adapter.setItems(this.activity.appList);
			} catch (Exception e) {
			}
			break;
		case 1000007:
			this.activity.toLogin();
			break;
		case -501:
			AppUtils.showTopToast(this.activity.getBaseContext(), "网络连接失败，请检查数据服务！");
			break;
		case -1:
			// msg.obj is cast to String, so a non-String obj throws here.
			AppUtils.showTopToast(this.activity.getBaseContext(), "数据加载失败:" + (String) msg.obj);
		}
	}
}
