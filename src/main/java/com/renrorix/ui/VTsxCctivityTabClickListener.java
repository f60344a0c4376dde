/*
 * Maps the four middle buttons in order to tab indexes 1 to 4 and passes that index to selectTab;
 * clicks on any other view do nothing.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

final class VTsxCctivityTabClickListener implements View.OnClickListener {
	final vTsxCctivity activity;

	VTsxCctivityTabClickListener(vTsxCctivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.take_middle_button1:
			vTsxCctivity.selectTab(this.activity, 1);
			break;
		case R.id.take_middle_button2:
			vTsxCctivity.selectTab(this.activity, 2);
			break;
		case R.id.take_middle_button3:
			vTsxCctivity.selectTab(this.activity, 3);
			break;
		case R.id.take_middle_button4:
			vTsxCctivity.selectTab(this.activity, 4);
			break;
		default:
			break;
		}
	}
}
