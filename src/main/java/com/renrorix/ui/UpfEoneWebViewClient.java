/*
 * WebView client that sends every link the page navigates to through the activity's loadPage.
 * Returning true stops the WebView from loading the link itself.
 */
package com.renrorix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UpfEoneWebViewClient extends WebViewClient {
	final UpfEoneActivity activity;

	UpfEoneWebViewClient(final UpfEoneActivity a) {
		activity = a;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		activity.loadPage(url);
		return true;
	}
}
