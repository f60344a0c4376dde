/*
 * Bridge that page JavaScript can call. Execute wraps its three arguments in a HelpEventRunnable
 * and posts it to mainHandler, so the work runs on that handler's thread.
 */
package com.renrorix.ui;

import android.webkit.JavascriptInterface;

final class HelpEventDispatcher {

    final HelpActivity activity;

    HelpEventDispatcher(HelpActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void Execute(String typeId, String contact, String content) {
        activity.mainHandler.post(new HelpEventRunnable(this, typeId, contact, content));
    }

}
