/*
 * JavaScript-exposed bridge whose Execute method packs the page's type and five string arguments
 * into a VorderListEventRunnable and posts it to the activity's uiHandler.
 */
package com.renrorix.ui;

final class VorderListPoster {
	final VorderListActivity activity;

	VorderListPoster(final VorderListActivity a) {
		activity = a;
	}
	@android.webkit.JavascriptInterface
	public final void Execute(final int type, final String uid, final String usk, final String puid, final String mcode, final String sn) {		 
		activity.uiHandler.post(new VorderListEventRunnable(this, type, uid, usk,
				puid, mcode, sn));
	}

}
