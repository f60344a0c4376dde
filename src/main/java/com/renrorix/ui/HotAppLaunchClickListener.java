package com.renrorix.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.pub.net.all.InstalledApp;

/**
 * Launches the installed app's launcher component (its package and class).
 */
final class HotAppLaunchClickListener implements View.OnClickListener {

    final HotAppDetailActivity activity;

    /**
     * The InstalledApp whose package and class name form the explicit component to start.
     */
    private final InstalledApp option;

    HotAppLaunchClickListener(HotAppDetailActivity activity, InstalledApp entry) {
        this.activity = activity;
        this.option = entry;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed before the launch is tried, so it is gone even when the launch
        // fails.
        activity.messageDialog.dialog.dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(option.getPackageName(), option.getClassName()));
            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on this
            // activity's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failed start, such as ActivityNotFoundException when the app is no longer
            // installed, is caught and ignored.
            activity.startActivity(intent);
        } catch (Exception ex) {
        }
    }

}
