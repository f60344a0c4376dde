/*
 * Ends a load: it refreshes the adapter, hides the loading text and progress bar, advances
 * pageIndex by one and calls enableLoadMore.
 */
package com.renrorix.ui;

import android.view.View;

final class VTsxRefreshTask implements Runnable {
	final vTsxActivity activity;

	VTsxRefreshTask(vTsxActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		activity.adapter.notifyDataSetChanged();
		activity.loadingText.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.GONE);
		++activity.pageIndex;
		vTsxActivity.enableLoadMore(this.activity);
	}
}
