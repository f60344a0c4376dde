/*
 * Unregisters the activity's receiver and releases it, then sends the ACTION_EXIT broadcast and
 * exits the activity. Because the receiver is unregistered first, it is not registered when the
 * broadcast goes out.
 */
package com.renrorix.ui;

import android.content.Intent;

import com.common.AppUtils;

final class HotAppExitRunnable implements Runnable {

    final HotAppActivity4 activity;

    HotAppExitRunnable(HotAppActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.unregisterReceiver(activity.receiver);
        activity.releaseReceiver();
        Intent exitIntent = new Intent(AppUtils.ACTION_EXIT);
        activity.sendBroadcast(exitIntent);
        activity.exitActivity();
    }
}
