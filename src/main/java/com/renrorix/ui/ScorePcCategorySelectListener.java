/*
 * Forwards each item selection on its spinner to ScorePcActivity.loadCities with the selected
 * position; onNothingSelected is empty, so clearing the selection changes nothing.
 */
package com.renrorix.ui;

import android.view.View;
import android.widget.AdapterView;

final class ScorePcCategorySelectListener implements AdapterView.OnItemSelectedListener {
	final ScorePcActivity activity;
	
	ScorePcCategorySelectListener(final ScorePcActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		ScorePcActivity.loadCities(this.activity, position);
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {}
}
