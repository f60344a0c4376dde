/*
 * Handles navigation and load errors for the detail page's WebView.
 */
package com.renrorix.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HotAppDetailWebViewClient extends WebViewClient {

    final HotAppDetailActivity activity;

    HotAppDetailWebViewClient(HotAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
                                      String failingUrl) {
        activity.webView.setVisibility(View.GONE);
        // Loading empty plain text replaces the failed page, so the hidden WebView holds no error
        // page behind the retry dialog.
        activity.webView.loadData("", "text/plain", "utf-8");
        activity.showRetryDialog("数据加载失败");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each link goes through loadUrlWithCheck; returning true keeps the WebView from loading
        // it by itself.
        activity.loadUrlWithCheck(url);
        return true;
    }

}
