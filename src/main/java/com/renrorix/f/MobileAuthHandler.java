package com.renrorix.f;

import android.os.Handler;
import android.os.Message;

import com.common.PrefStore;
import com.common.Utils;

/**
 * Handles BindMobileTask replies: 200 with arg1 1 (number bound) stores the new number as UID and
 * opens the user page; any other code shows obj as text.
 */
final class MobileAuthHandler extends Handler {
	final MobileAuthActivity activity;

	MobileAuthHandler(MobileAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			// A 200 reply whose arg1 is not 1 does nothing.
			if (msg.arg1 == 1) {
				// The account now goes by the new number.
				new PrefStore(this.activity).putString("UID", this.activity.newMobileEdit.getText().toString());
				Utils.showToast(this.activity, "手机号绑定成功!");
				this.activity.openUActivity();
			}
			break;
		default:
			// Every non-200 reply must carry a String in obj, or this cast throws.
			Utils.showToast(this.activity, (String) msg.obj);
			break;
		}
	}
}
