/*
 * Holds the web view callbacks for the ad sub-page: a load error hides the page and shows a retry
 * dialog with a fixed message, and each URL the page navigates to goes to requestAdUrl.
 */
package com.renrorix.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdOrderSubWebViewClient extends WebViewClient {
	final AdOrderSubActivity activity;

	AdOrderSubWebViewClient(AdOrderSubActivity act) {
		this.activity = act;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.activity.webView.setVisibility(View.GONE);
		// Empty plain text replaces the failed page in the hidden view.
		this.activity.webView.loadData("", "text/plain", "utf-8");
		this.activity.showRetryDialog("数据加载失败");
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		this.activity.requestAdUrl(url);
		// Returning true stops the web view from loading the URL itself.
		return true;
	}
}
