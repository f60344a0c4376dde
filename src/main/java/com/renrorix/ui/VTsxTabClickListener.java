package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

/**
 * Maps middle buttons 1 to 4 to tab indexes 1 to 4.
 */
final class VTsxTabClickListener implements View.OnClickListener {
	final vTsxActivity activity;

	VTsxTabClickListener(vTsxActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.take_middle_button1:
			vTsxActivity.selectTab(this.activity, 1);
			break;
		case R.id.take_middle_button2:
			vTsxActivity.selectTab(this.activity, 2);
			break;
		case R.id.take_middle_button3:
			vTsxActivity.selectTab(this.activity, 3);
			break;
		case R.id.take_middle_button4:
			vTsxActivity.selectTab(this.activity, 4);
			break;
		default:
			break;
		}
	}
}
