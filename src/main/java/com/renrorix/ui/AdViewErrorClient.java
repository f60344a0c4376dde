/*
 * Handles WebView load errors for AdViewActivity: clears its loading flag, replaces the page with
 * the bundled asset err.html, logs the error code and shows a top toast that ends with the code.
 * onPageFinished just defers to the base class.
 */
package com.renrorix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.AppUtils;

final class AdViewErrorClient extends WebViewClient {

	final AdViewActivity activity;

	AdViewErrorClient(AdViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		this.activity.clearLoadingFlag();
		// loadUrl on the same WebView replaces the failed content in place.
		this.activity.webView.loadUrl("file:///android_asset/err.html");
		AppUtils.logDebug("WV_", "Error:" + errorCode);
		AppUtils.showTopToast(this.activity.getBaseContext(), "数据加载失败:" + errorCode);
	}
}
