/*
 * Carries one event from the detail page's JavaScript bridge and runs it on the handler thread. An
 * exception from the event is caught, so it does not escape run.
 */
package com.renrorix.ui;

import com.common.AppUtils;
import com.renrorix.R;

final class HotAppDetailEventRunnable implements Runnable {

    final HotAppDetailEventDispatcher owner;

    private final int eventid;
    private final String url;
    private final String packageName;

    HotAppDetailEventRunnable(HotAppDetailEventDispatcher owner, int eventid, String url, String packageName) {
        this.owner = owner;
        this.eventid = eventid;
        this.url = url;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        try {
            switch (eventid) {
                // Only event 990 does anything: it starts the download of url for package packageName.
                case 990:
                    owner.activity.startDownload(url, packageName);
                    break;
                // Any other event id falls through and leaves the page unchanged.
                default:
                    break;
            }
        } catch (Exception ex) {
            // Showing the warning dialog has its own catch, so a failure there still lets the
            // stack trace below be printed.
            try {
                AppUtils.showMessage(owner.activity.getBaseContext(), "提示:",
                        owner.activity.getString(R.string.error_warning));
            } catch (Exception e) {
            }
            ex.printStackTrace();
        }
    }

}
