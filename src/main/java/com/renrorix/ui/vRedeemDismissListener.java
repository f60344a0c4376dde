/*
 * When the popup is dismissed, sets the activity window's alpha back to 1, which is fully opaque.
 */
package com.renrorix.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class vRedeemDismissListener implements PopupWindow.OnDismissListener {
	final vRedeemActivity activity;

	vRedeemDismissListener(vRedeemActivity act) {
		this.activity = act;
	}

	@Override
	public final void onDismiss() {
		WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
		params.alpha = 1f;
		// Changing the attributes object alone has no effect until it is set back on the window.
		this.activity.getWindow().setAttributes(params);
	}
}
