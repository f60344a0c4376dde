/*
 * Passes the position of each tapped list item to the hub's handleMenuClick; the row view and id
 * are not used.
 */
package com.renrorix.ui;

import android.view.View;
import android.widget.AdapterView;

final class UpfItemClickListener implements AdapterView.OnItemClickListener {
	final UpfActivity activity;
	
	UpfItemClickListener(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.activity.handleMenuClick(position);
	}
}
