/*
 * WebView client that routes every navigated link through the activity's loadPage. Returning true
 * keeps the WebView from loading the link directly.
 */
package com.renrorix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VorderListWebViewClient extends WebViewClient {
	final VorderListActivity activity;

	VorderListWebViewClient(final VorderListActivity a) {
		activity = a;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		activity.loadPage(url);
		return true;
	}
}
