/*
 * Dismisses the message dialog, clears the WebView's back history and reloads detailUrl through
 * loadUrlWithCheck, so the back history starts again from that reload.
 */
package com.renrorix.ui;

import android.view.View;

final class HotAppClearHistoryClickListener implements View.OnClickListener {

    final HotAppDetailActivity activity;

    HotAppClearHistoryClickListener(HotAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.messageDialog.dialog.dismiss();
        activity.webView.clearHistory();
        activity.loadUrlWithCheck(activity.detailUrl);
    }

}
