/*
 * JavaScript-exposed bridge whose Execute method wraps the type id in an UpfEoneTaskRunnable and
 * posts it to the activity's uiHandler.
 */
package com.renrorix.ui;

final class UpfEoneTaskPoster {
	final UpfEoneActivity activity;

	UpfEoneTaskPoster(final UpfEoneActivity a) {
		activity = a;
	}

	/**
	 * Bridge calls come from the WebView's own thread, so the work is posted to uiHandler rather
	 * than run here.
	 */
	@android.webkit.JavascriptInterface
	public final void Execute(final int typeId) {
		activity.uiHandler.post(new UpfEoneTaskRunnable(this, typeId));
	}
}
