/*
 * Reports page load progress from the web view: only when progress reaches 100 does it send empty
 * message 100 to the activity's handler, and every update still goes to the default handling.
 */
package com.renrorix.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdOrderSubChromeClient extends WebChromeClient {
	final AdOrderSubActivity activity;

	AdOrderSubChromeClient(AdOrderSubActivity act) {
		this.activity = act;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			this.activity.handler.sendEmptyMessage(100);
		}
		super.onProgressChanged(view, newProgress);
	}
}
