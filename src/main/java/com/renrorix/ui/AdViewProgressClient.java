/*
 * Copies WebView load progress into the activity's progress bar. At 100 it posts message 100 to
 * the activity's handler and hides the bar.
 */
package com.renrorix.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.common.AppUtils;

final class AdViewProgressClient extends WebChromeClient {

	final AdViewActivity activity;

	AdViewProgressClient(AdViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// Any exception here is logged under "adview". Because super is inside the try, the base
		// call is then skipped too.
		try {
			this.activity.progressBar.setVisibility(View.VISIBLE);
			this.activity.progressBar.setProgress(progress);
			if (progress == 100) {
				this.activity.handler.sendEmptyMessage(100);
				this.activity.progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, progress);
		} catch (Exception e) {
			AppUtils.logDebug("adview", e.getMessage());
		}
	}
}
