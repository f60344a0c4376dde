/*
 * Maps the tab views t_show, t_shop, t_sale and t_app to module indexes 0 to 3 and opens that
 * module on the hub; other ids are ignored.
 */
package com.renrorix.ui;

import android.view.View;

final class UpfTabClickListener implements View.OnClickListener {
	final UpfActivity activity;
	
	UpfTabClickListener(final UpfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.t_show:
			this.activity.openModule(0);
			break;
		case R.id.t_shop:
			this.activity.openModule(1);
			break;
		case R.id.t_sale:
			this.activity.openModule(2);
			break;
		case R.id.t_app:
			this.activity.openModule(3);
			break;
		}
	}
}
