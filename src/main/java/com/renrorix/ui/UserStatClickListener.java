package com.renrorix.ui;

import android.view.View;

/**
 * Only the reload id triggers a stats reload.
 */
final class UserStatClickListener implements View.OnClickListener {
	final UserStatActivity activity;

	UserStatClickListener(final UserStatActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.mt_tv_reload:
			UserStatActivity.reloadStats(activity);
			break;
		}

	}
}
