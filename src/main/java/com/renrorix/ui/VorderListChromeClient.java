package com.renrorix.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Tracks load progress and sets the title from the back history.
 */
final class VorderListChromeClient extends WebChromeClient {
	final VorderListActivity activity;

	VorderListChromeClient(final VorderListActivity a) {
		activity = a;
	}

	@Override
	public final void onProgressChanged(final WebView view,
			final int newProgress) {
		try {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				// Network images are unblocked only once the page has fully loaded.
				activity.webView.getSettings().setBlockNetworkImage(false);
				activity.loadHandler.sendEmptyMessage(100);
				activity.progressBar.setVisibility(View.GONE);
			}

			// With history the title is the mall and the back view shows; without it the record
			// title shows and the back view is hidden.
			if (activity.webView.canGoBack()) {
				activity.backView.setVisibility(View.VISIBLE);
				activity.titleText.setText("兑换商城");
			} else {
				activity.titleText.setText("兑换记录");
				activity.backView.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
		// Called after the try, so exceptions above never skip it.
		super.onProgressChanged(view, newProgress);
	}
}
