/*
 * JavaScript bridge for the detail page. Execute packs the event id, url and package name into a
 * HotAppDetailEventRunnable and posts it to mainHandler.
 */
package com.renrorix.ui;

import android.webkit.JavascriptInterface;

final class HotAppDetailEventDispatcher {

    final HotAppDetailActivity activity;

    HotAppDetailEventDispatcher(HotAppDetailActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void Execute(int eventid, String url, String packageName) {
        activity.mainHandler.post(new HotAppDetailEventRunnable(this, eventid, url, packageName));
    }

}
