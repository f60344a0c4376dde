/*
 * Chrome client that mirrors page load progress in the activity's progress bar. When loading
 * reaches 100, it posts message 100 to the activity's result handler and then hides the bar.
 */
package com.renrorix.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class UpfEoneChromeClient extends WebChromeClient {
	final UpfEoneActivity activity;

	UpfEoneChromeClient(final UpfEoneActivity a) {
		activity = a;
	}

	@Override
	public final void onProgressChanged(final WebView view,
			final int newProgress) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(newProgress);
		if (newProgress == 100) {
			activity.resultHandler.sendEmptyMessage(100);
			activity.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
