package com.renrorix.ui;

import android.webkit.JavascriptInterface;

/**
 * Posts detail events to the main thread.
 */
final class HotAppDetailEventDispatcher {

    final HotAppDetailActivity activity;

    HotAppDetailEventDispatcher(HotAppDetailActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void Execute(int eventid, String p2, String pname) {
        activity.mainHandler.post(new HotAppDetailEventRunnable(this, eventid, p2, pname));
    }

}
