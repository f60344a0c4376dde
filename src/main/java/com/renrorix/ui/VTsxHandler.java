/*
 * Handles messages for vTsxActivity's list, where obj holds an item position as text. Code 303
 * shares that item. Code 305 flips its saved flag between 1 and 0, persists it through updateItem,
 * stores it back and refreshes the adapter. Code 100 stops the loading animation and hides its
 * image. A missing or non-numeric position ends the case in its catch.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renrorix.data.AdItem;

final class VTsxHandler extends Handler {
	final vTsxActivity activity;

	VTsxHandler(vTsxActivity act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 303:
			try {
				int p = Integer.parseInt(msg.obj.toString());
				// Shares the ad link, its title (also as the text) and its image.
				vTsxActivity.showShare(this.activity,
						activity.items.get(p).adUrl,
						activity.items.get(p).title,
						activity.items.get(p).title,
						activity.items.get(p).imgUrl);
			} catch (Exception e) {
			}
			break;
		case 305:
			try {
				int p = Integer.parseInt(msg.obj.toString());
				AdItem ai = activity.items.get(p);
				int s = (ai.saved == 1) ? 0 : 1;
				vTsxActivity.updateItem(this.activity, ai.id, ai.title, s);
				ai.saved = s;
				activity.items.set(p, ai);
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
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
