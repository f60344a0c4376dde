/*
 * Handler for the update screen that reacts only to message 99, showing the no-data tip through
 * VerUpdateActivity.showTip, and ignores every other code.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

final class VerUpdateHandler extends Handler {
	final VerUpdateActivity activity;

	VerUpdateHandler(final VerUpdateActivity a) {
		activity = a;
	}

	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 99:
			VerUpdateActivity.showTip(activity, activity.getString(R.string.app_no_data));
			break;

		}
	}
}
