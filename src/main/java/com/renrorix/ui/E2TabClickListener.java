/*
 * On a click of btn_spin it requests a draw, hides the start button and shows the close button, so
 * the spin cannot be pressed again while a draw is pending. Other ids are ignored.
 */
package com.renrorix.ui;

import android.view.View;

final class E2TabClickListener implements View.OnClickListener {

	final E2Activity activity;

	E2TabClickListener(E2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_spin:
			E2Activity.requestDraw(this.activity);
			this.activity.startButton.setVisibility(View.GONE);
			this.activity.closeButton.setVisibility(View.VISIBLE);
			break;
		}
	}
}
