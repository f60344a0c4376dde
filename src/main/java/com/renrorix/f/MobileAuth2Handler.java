package com.renrorix.f;

import android.os.Handler;
import android.os.Message;

import com.common.PrefStore;
import com.common.Utils;

/**
 * Handles SendCodeTask (arg1 2 or 3) and ChangeMobileTask replies. The submit button gets its
 * listener back first; a changed number (200 from ChangeMobileTask) is stored as UID and closes
 * the screen, and any other code shows obj as text.
 */
final class MobileAuth2Handler extends Handler {
	final MobileAuthActivity2 activity;

	MobileAuth2Handler(MobileAuthActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Restored on every reply, success or failure, so the busy listener never stays on the
		// submit button.
		this.activity.submitButton.setOnClickListener(this.activity.clickListener);
		switch (msg.what) {
		case 200:
			// arg1 2 or 3 marks a code-sent reply. Only ChangeMobileTask's success changes the
			// stored UID.
			if (msg.arg1 != 2 && msg.arg1 != 3) {
				// The account now goes by the new number.
				new PrefStore(this.activity).putString("UID", this.activity.newMobile);
				Utils.showToast(this.activity, "手机号修改成功!");
				this.activity.close();
			}
			break;
		default:
			Utils.showToast(this.activity, (String) msg.obj);
			break;
		}
	}
}
