package com.renrorix.f;

import android.view.View;

import com.renrorix.R;

/**
 * Routes the bind-mobile buttons by view id: submit or request a code.
 */
final class MobileAuthClickListener implements View.OnClickListener {
	final MobileAuthActivity activity;

	MobileAuthClickListener(MobileAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Ids other than the submit button and the get-code button are ignored.
		switch (view.getId()) {
		case R.id.mobile_auth_button_id:
			this.activity.submitMobile();
			break;
		case R.id.mobile_auth_button_id_2:
			this.activity.sendVerifyCode();
			break;
		default:
			break;
		}
	}
}
