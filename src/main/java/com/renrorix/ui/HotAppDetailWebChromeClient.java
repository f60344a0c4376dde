/*
 * Shows load progress in the detail page's progress bar. At 100 it turns network images back on,
 * sends message 100 to dataHandler and hides the bar.
 */
package com.renrorix.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HotAppDetailWebChromeClient extends WebChromeClient {

    final HotAppDetailActivity activity;

    HotAppDetailWebChromeClient(HotAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        try {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(progress);
            if (progress == 100) {
                // setBlockNetworkImage(false) lets the WebView fetch the page's network images
                // once loading is complete.
                activity.webView.getSettings().setBlockNetworkImage(false);
                activity.dataHandler.sendEmptyMessage(100);
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
        // super is called outside the try, so it still runs when a step above throws.
        super.onProgressChanged(view, progress);
    }

}
