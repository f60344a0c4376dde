package com.renrorix.ui;

import com.common.AppUtils;
import com.renrorix.R;

/**
 * Runs a detail event on the main thread.
 */
final class HotAppDetailEventRunnable implements Runnable {

    final HotAppDetailEventDispatcher owner;

    private final int eventid;
    private final String p2;
    private final String pname;

    HotAppDetailEventRunnable(HotAppDetailEventDispatcher owner, int eventid, String p2, String pname) {
        this.owner = owner;
        this.eventid = eventid;
        this.p2 = p2;
        this.pname = pname;
    }

    @Override
    public final void run() {
        try {
            switch (eventid) {
                // Only event 990 does anything: it starts the download of p2 (url) for package pname.
                case 990:
                    owner.activity.startDownload(p2, pname);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // Showing the warning can fail too, so it has its own catch.
            try {
                AppUtils.showMessage(owner.activity.getBaseContext(), "提示:",
                        owner.activity.getString(R.string.error_warning));
            } catch (Exception e) {
            }
            ex.printStackTrace();
        }
    }

}
