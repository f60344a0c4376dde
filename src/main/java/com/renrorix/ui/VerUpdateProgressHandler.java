/*
 * Handler that receives progress messages from the polling thread, with the percent in arg1 and
 * the service state in arg2.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

final class VerUpdateProgressHandler extends Handler {
	final VerUpdateActivity activity;

	VerUpdateProgressHandler(final VerUpdateActivity a) {
		activity = a;
	}

	public final void handleMessage(final Message msg) {
		// A negative state means the download failed, so a failure toast is shown and the progress
		// text and bar are left unchanged.
		if (msg.arg2 < 0) {
			AppUtils.showTopToast(activity.getApplicationContext(), "操作提示:\n【"
					+ "示例应用" + "】下载失败！");
		} else {
			int percent = msg.arg1;
			activity.progressText.setText(percent + "%");
			activity.progressBar.setProgress(percent);
		}
	}
}
