/*
 * Handler for statistics load results. Code 100 refreshes the list adapter, and -1 shows a
 * load-failure confirm dialog.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UserStatHandler extends Handler {
	final UserStatActivity activity;

	UserStatHandler(final UserStatActivity a) {
		activity = a;
	}

	public final void handleMessage(final Message msg) {
		// The animation is stopped before the switch, so it stops for every code, including codes
		// that are not listed.
		activity.loadingAnim.stop();
		activity.loadingImage.setVisibility(View.GONE);

		try {
			switch (msg.what) {
			case 100:
				activity.adapter.notifyDataSetChanged();
				break;
			case -1:
				UserStatActivity.showConfirmDialog(activity, "数据加载失败");
			}

		} catch (Exception e) {
		}
	}
}
