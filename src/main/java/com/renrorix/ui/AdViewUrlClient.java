/*
 * Sends each link the WebView tries to follow to activity.loadAdUrl. Returning true stops the
 * WebView from loading that URL itself.
 */
package com.renrorix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdViewUrlClient extends WebViewClient {

	final AdViewActivity activity;

	AdViewUrlClient(AdViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		this.activity.loadAdUrl(url);
		return true;
	}
}
