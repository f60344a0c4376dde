/*
 * Finishes a page load for CollectTsxVrActivity. It refreshes the shared adapter
 * JkAndAdActivity.pendingAd, hides the status and progress views, and adds one to pageIndex before
 * resetting the load flag.
 */
package com.renrorix.ui;

import android.view.View;

final class CollectTsxVrRefreshTask implements Runnable {
	final CollectTsxVrActivity activity;

	CollectTsxVrRefreshTask(CollectTsxVrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JkAndAdActivity.pendingAd.notifyDataSetChanged();
		this.activity.statusText.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
		// Each run adds exactly one, for example 1 to 2, so posting it twice for one load skips a
		// page number.
		this.activity.pageIndex = (1 + this.activity.pageIndex);
		CollectTsxVrActivity.resetLoadFlag(this.activity);
	}
}
