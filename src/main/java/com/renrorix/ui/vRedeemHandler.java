/*
 * Handles messages for vRedeemActivity. Code 303 shares the item at the position held in obj,
 * passing its URL, its title twice and its image URL, and a failure there is swallowed. Code 100
 * stops the loading animation and hides its image, and other codes are ignored.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class vRedeemHandler extends Handler {
	final vRedeemActivity activity;

	vRedeemHandler(vRedeemActivity act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 303:
			try {
				int p = Integer.parseInt(msg.obj.toString());
				vRedeemActivity.showShare(this.activity,
						activity.items.get(p).adUrl,
						activity.items.get(p).title,
						activity.items.get(p).title,
						activity.items.get(p).imgUrl);
			} catch (Exception e) {
			}
			break;
		case 100:
			this.activity.animation.stop();
			this.activity.imageView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
