/*
 * Click listener that starts the activity class AppUtils returns for index 3, with extra ntype set
 * to 1, and then exits the current screen.
 */
package com.renrorix.ui;

import android.content.Intent;
import android.view.View;

import com.common.AppUtils;

final class UpfEoneOpenClickListener implements View.OnClickListener {
	final UpfEoneActivity activity;

	UpfEoneOpenClickListener(final UpfEoneActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		Intent i = new Intent(activity, AppUtils.getActivityClass(3));
		// The intent gets FLAG_ACTIVITY_NEW_TASK before it is started.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("ntype", 1);
		activity.startActivity(i);
		activity.exitActivity();
	}
}
