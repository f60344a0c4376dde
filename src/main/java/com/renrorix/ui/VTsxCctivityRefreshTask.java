package com.renrorix.ui;

/**
 * Same refresh-and-load-next flow, using the page field.
 */
final class VTsxCctivityRefreshTask implements Runnable {
	final vTsxCctivity activity;

	VTsxCctivityRefreshTask(vTsxCctivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		this.activity.adapter.notifyDataSetChanged();
		this.activity.loadingText.setVisibility(8);
		this.activity.progressBar.setVisibility(8);
		++this.activity.page;
		vTsxCctivity.loadNextPage(this.activity);
	}
}
