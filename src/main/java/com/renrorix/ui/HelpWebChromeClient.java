/*
 * Mirrors page load progress into the help progress bar. When progress reaches 100 it sends
 * message 100 to dataHandler and hides the bar.
 */
package com.renrorix.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpWebChromeClient extends WebChromeClient {

    final HelpActivity activity;

    HelpWebChromeClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // The bar is made visible on every callback, so a later load shows it again after it was
        // hidden at 100.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(progress);
        if (progress == 100) {
            activity.dataHandler.sendEmptyMessage(100);
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, progress);
    }

}
