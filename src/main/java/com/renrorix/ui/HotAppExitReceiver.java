/*
 * Broadcast receiver that closes its HotAppActivity4 when an intent with action
 * AppUtils.ACTION_EXIT arrives, logging a debug line first. Any other action is ignored.
 */
package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;

final class HotAppExitReceiver extends BroadcastReceiver {

    final HotAppActivity4 activity;

    HotAppExitReceiver(HotAppActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(AppUtils.ACTION_EXIT)) {
            AppUtils.logDebug("EXIT", "HOT_BYE");
            activity.exitActivity();
        }
    }
}
