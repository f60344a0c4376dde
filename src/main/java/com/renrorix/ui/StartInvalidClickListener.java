/*
 * Click listener that only shows a top toast saying the operation is invalid;
 * StartRetryClickListener installs it on the retry layout.
 */
package com.renrorix.ui;

import android.view.View;

import com.common.AppUtils;

final class StartInvalidClickListener implements View.OnClickListener {
	final StartActivity2 activity;
	
	StartInvalidClickListener(final StartActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		AppUtils.showTopToast(this.activity.getBaseContext(), "提示:\r\n无效操作！");
	}
}
