package com.renrorix.f;

import android.view.View;

import com.common.Utils;

/**
 * Stands in for a button's listener while its request or countdown runs, only telling the user to
 * wait.
 */
final class MobileAuth2BusyListener implements View.OnClickListener {
	final MobileAuthActivity2 activity;

	MobileAuth2BusyListener(MobileAuthActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Swapped in while busy so that a second tap cannot start a duplicate request.
		Utils.showToast(this.activity, "请稍候...");
	}
}
