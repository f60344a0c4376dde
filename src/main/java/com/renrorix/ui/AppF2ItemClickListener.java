/*
 * Passes a list item click to AppF2.openItem with the clicked position. The view and row id are
 * not used.
 */
package com.renrorix.ui;

import android.view.View;
import android.widget.AdapterView;

final class AppF2ItemClickListener implements
		AdapterView.OnItemClickListener {
	final AppF2 activity;

	AppF2ItemClickListener(AppF2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		this.activity.openItem(position);
	}
}
