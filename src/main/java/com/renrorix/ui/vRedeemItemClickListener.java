/*
 * On a list item click, logs the position at debug level and calls openImage with that position.
 */
package com.renrorix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.common.AppUtils;

final class vRedeemItemClickListener implements AdapterView.OnItemClickListener {
	final vRedeemActivity activity;

	vRedeemItemClickListener(vRedeemActivity act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The StringBuilder only turns the int position into text for the log.
		AppUtils.logDebug("YiBaoPing>>>>", new StringBuilder().append(position).toString());
		vRedeemActivity.openImage(this.activity, position);
	}
}
