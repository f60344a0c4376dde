/*
 * Finishes a page load for CollectAdActivity. It refreshes the shared adapter
 * JkAndAdActivity.pageData, hides the empty and progress views, and moves pageIndex to the next
 * page before re-enabling load-more.
 */
package com.renrorix.ui;

import android.view.View;

final class CollectAdRefreshTask implements Runnable {

	final CollectAdActivity activity;

	CollectAdRefreshTask(CollectAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JkAndAdActivity.pageData.notifyDataSetChanged();
		this.activity.emptyView.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
		// Each run adds exactly one, for example 1 to 2, so posting it twice for one load skips a
		// page number.
		this.activity.pageIndex = (1 + this.activity.pageIndex);
		this.activity.enableLoadMore();
	}
}
