/*
 * Ends a load: it refreshes the adapter, hides the loading text and progress bar, moves the page
 * counter on by one and calls enableLoadMore.
 */
package com.renrorix.ui;

import android.view.View;

final class VTsxCctivityRefreshTask implements Runnable {
	final vTsxCctivity activity;

	VTsxCctivityRefreshTask(vTsxCctivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		this.activity.adapter.notifyDataSetChanged();
		this.activity.loadingText.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
		++this.activity.page;
		vTsxCctivity.enableLoadMore(this.activity);
	}
}
