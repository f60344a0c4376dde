/*
 * On a list item click, logs the position at debug level and calls openImage with that position.
 */
package com.renrorix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.common.AppUtils;

final class VTsxItemClickListener implements AdapterView.OnItemClickListener {
	final vTsxActivity activity;

	VTsxItemClickListener(vTsxActivity act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppUtils.logDebug("YiBaoPing>>>>",
				new StringBuilder().append(position).toString());
		vTsxActivity.openImage(this.activity, position);
	}
}
