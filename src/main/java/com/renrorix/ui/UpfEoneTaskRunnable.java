/*
 * Runnable that hands a type id from the page bridge to UpfEoneActivity.handleResult on the
 * handler's thread. If that call throws, it shows the no-data message and logs the stack trace.
 */
package com.renrorix.ui;

import com.common.AppUtils;

final class UpfEoneTaskRunnable implements Runnable {
	private final int typeId;

	UpfEoneTaskRunnable(final UpfEoneTaskPoster t, final int i) {
		poster = t;
		typeId = i;
	}

	final UpfEoneTaskPoster poster;

	public final void run() {
		try {
			UpfEoneActivity.handleResult(poster.activity, typeId);
		} catch (Exception e) {
			AppUtils.showMessage(poster.activity.getBaseContext(), "提示:",
					poster.activity.getString(R.string.app_no_data));
			e.printStackTrace();
		}
	}
}
