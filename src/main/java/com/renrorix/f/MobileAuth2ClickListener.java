package com.renrorix.f;

import android.view.View;

import com.renrorix.R;

/**
 * Routes the change-mobile buttons by view id: back, submit, and the two get-code buttons.
 */
final class MobileAuth2ClickListener implements View.OnClickListener {
	final MobileAuthActivity2 activity;

	MobileAuth2ClickListener(MobileAuthActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Other view ids are ignored. Textview 2 asks for the original number's code, and textview
		// 3 for the new number's.
		switch (view.getId()) {
		case R.id.title_back:
			this.activity.close();
			break;
		case R.id.mobile_auth_button_id:
			this.activity.submit();
			break;
		case R.id.mobile_auth_textview_id_2:
			this.activity.sendOldCode();
			break;
		case R.id.mobile_auth_textview_id_3:
			this.activity.sendNewCode();
			break;
		default:
			break;
		}
	}
}
