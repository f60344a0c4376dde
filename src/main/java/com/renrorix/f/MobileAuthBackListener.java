package com.renrorix.f;

import android.view.View;

/**
 * Back button of the bind-mobile screen; closes it.
 */
final class MobileAuthBackListener implements View.OnClickListener {
	final MobileAuthActivity activity;

	MobileAuthBackListener(MobileAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only finishes. No result is set and no other screen is opened.
		this.activity.finish();
	}
}
