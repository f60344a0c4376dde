/*
 * Handler for the order list screen's load and result messages. Code 100 stops the loading
 * animation and hides its view, and 99 does the same and also shows a failure toast. Code 302
 * toasts the code itself, and 999 passes arg1 and the text of obj to showResult.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.AppUtils;

final class VorderListHandler extends Handler {
	final VorderListActivity activity;

	VorderListHandler(final VorderListActivity a) {
		activity = a;
	}

	public final void handleMessage(final Message msg) {
		try {
			switch (msg.what) {
			case 100:// 停止加载动画

				activity.loadingAnim.stop();

				activity.loadingView.setVisibility(View.GONE);
				break;
			case 99:// 结束加载，数据拉取失败
				activity.loadingAnim.stop();
				activity.loadingView.setVisibility(View.GONE);
				AppUtils.showTopToast(activity.getBaseContext(), "数据加载失败，请稍候重试！");
				break;
			case 302:
				AppUtils.showTopToast(activity, "302");
				break;
			// For 999, obj must be non-null; a null obj throws in toString, and the exception is
			// only logged.
			case 999:
				// 显示处理结果
				VorderListActivity
						.showResult(activity, msg.arg1, msg.obj.toString());
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
