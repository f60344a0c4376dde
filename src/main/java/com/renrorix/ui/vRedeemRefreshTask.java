/*
 * Ends a load: it refreshes the adapter, hides the loading text and progress bar, advances
 * pageIndex by one and calls enableLoadMore.
 */
package com.renrorix.ui;

import android.view.View;

final class vRedeemRefreshTask implements Runnable {
	final vRedeemActivity activity;

	vRedeemRefreshTask(vRedeemActivity a) {
		this.activity = a;
	}

	@Override
	public final void run() {
		activity.adapter.notifyDataSetChanged();
		activity.loadingText.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.GONE);
		++activity.pageIndex;
		vRedeemActivity.enableLoadMore(this.activity);
	}
}
