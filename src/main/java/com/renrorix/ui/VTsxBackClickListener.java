/*
 * Finishes the activity when any view it is attached to is clicked.
 */
package com.renrorix.ui;

import android.view.View;

final class VTsxBackClickListener implements View.OnClickListener {
	final vTsxBctivity activity;

	VTsxBackClickListener(vTsxBctivity act) {
		this.activity = act;
	}

    @Override
    public final void onClick(View view) {
		this.activity.finish();
	}
}
