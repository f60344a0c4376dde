/*
 * Click listener for the update screen's two buttons. One starts the download through
 * startDownload; the other cancels the service's update and ends the update screen.
 */
package com.renrorix.ui;

import android.os.Message;
import android.view.View;

import com.common.AppUtils;

final class VerUpdateClickListener implements View.OnClickListener {
	final VerUpdateActivity activity;

	VerUpdateClickListener(final VerUpdateActivity a) {
		activity = a;
	}

	public final void onClick(final View view) {

		UpdateBinder binder = null;
		switch (view.getId()) {
		/* 开始下载 */
		case R.id.btnUpdLayoutA:
			activity.startDownload();
			break;
		/* 停止下载 */
		case R.id.btnUpdLayoutB:
			// The bound service is used only when the activity is bound and has a connection. The
			// toast and finishUpdate run either way.
			if (activity.bound && activity.connection != null) {
				binder = activity.updater;
				UpdateVerServ.requestCancel(binder.service);
				// After requestCancel, a -4 message carrying the cancel text is sent to the
				// service's own handler.
				Message msg = binder.service.handler.obtainMessage();
				msg.what = -4;
				msg.obj = "更新被取消！";
				binder.service.handler.sendMessage(msg);
			}
			AppUtils.showTopToast(activity.getBaseContext(), "放弃更新");
			activity.finishUpdate();
			break;
		}
	}
}
