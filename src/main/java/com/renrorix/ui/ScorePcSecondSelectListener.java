/*
 * Forwards each item selection on its spinner to ScorePcActivity.refreshAreas with the selected
 * position; onNothingSelected is empty, so clearing the selection changes nothing.
 */
package com.renrorix.ui;

import android.view.View;
import android.widget.AdapterView;

final class ScorePcSecondSelectListener implements AdapterView.OnItemSelectedListener {
	final ScorePcActivity activity;
	
	ScorePcSecondSelectListener(final ScorePcActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		ScorePcActivity.refreshAreas(this.activity, position);
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {}
}
