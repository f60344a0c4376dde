/*
 * Calls release on the E2Activity for a click on whatever view it is attached to.
 */
package com.renrorix.ui;

import android.view.View;

final class E2SecondClickListener implements View.OnClickListener {

	final E2Activity activity;

	E2SecondClickListener(E2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.release();
	}
}
