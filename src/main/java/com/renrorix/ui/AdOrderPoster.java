package com.renrorix.ui;

import android.webkit.JavascriptInterface;

/**
 * The page's DoInterFace_CALL object: posts each page event with its parameters to the activity's
 * extraHandler.
 */
final class AdOrderPoster {
	final AdOrderSubActivity activity;

	AdOrderPoster(final AdOrderSubActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public final void Execute(final int type, final String typeName, final String typeId,
			final String firstTypeId, final String secondTypeId, final String firstTypeName,
			final String secondTypeName) {
		// JavaScript calls arrive on a WebView background thread, so the work is posted to
		// extraHandler instead of running here.
		activity.extraHandler.post(new AdOrderEventRunnable(this, type, typeName, typeId,
				firstTypeId, secondTypeId, firstTypeName, secondTypeName));
	}
}
