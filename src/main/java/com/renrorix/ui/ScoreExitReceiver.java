package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;

/**
 * Closes the score screen when a broadcast with AppUtils.ACTION_EXIT arrives.
 */
final class ScoreExitReceiver extends BroadcastReceiver {
	final ScoreActivity activity;
	
	ScoreExitReceiver(final ScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// A null action would throw here; only ACTION_EXIT intents are handled.
		if (intent.getAction().equals(AppUtils.ACTION_EXIT)) {
			AppUtils.logDebug("EXIT", "SCORE_BYE");			
			ScoreActivity.releaseAndFinish(this.activity);
		}
	}
}
