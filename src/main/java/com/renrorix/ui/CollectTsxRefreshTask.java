/*
 * Finishes a page load for CollectTsxActivity. It refreshes the shared adapter
 * JkAndAdActivity.currentAd, hides the status and progress views, and adds one to pageIndex before
 * resetting the load flag.
 */
package com.renrorix.ui;

import android.view.View;

final class CollectTsxRefreshTask implements Runnable {
	final CollectTsxActivity activity;

	CollectTsxRefreshTask(CollectTsxActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JkAndAdActivity.currentAd.notifyDataSetChanged();
		this.activity.statusText.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
		// Each run adds exactly one, for example 1 to 2, so posting it twice for one load skips a
		// page number.
		this.activity.pageIndex = (1 + this.activity.pageIndex);
		CollectTsxActivity.resetLoadFlag(this.activity);
	}
}
