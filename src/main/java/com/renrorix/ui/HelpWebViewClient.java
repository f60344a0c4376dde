/*
 * Sends each link the page follows through loadFaq; returning true keeps the WebView from loading
 * that url by itself.
 */
package com.renrorix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {

    final HelpActivity activity;

    HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.loadFaq(url);
        return true;

    }

}
