/*
 * Turns UI messages for AdMyOrderSubActivity's order list into actions, with msg.arg2 as the index
 * into the activity's pageItems. Message 307 opens the item. Message 305 flips its saved flag,
 * sends the change through updateAd and then updates the list and adapter. Message 303 shares the
 * item's id, title and image URL, and 100 stops the footer loading animation. Every other code
 * falls through to the default and does nothing.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renrorix.data.AdItem;

final class AdMyOrderMessageHandler extends Handler {

	final AdMyOrderSubActivity activity;

	AdMyOrderMessageHandler(AdMyOrderSubActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		AdItem adItem;
		// position must be a valid index into pageItems or get throws. Cases 305 and 303 catch
		// that, but case 307 has no try block around its lookup.
		int position = msg.arg2;
		AdItem item;
		switch (msg.what) {
		case 307:
			item = (AdItem) this.activity.pageItems.get(position);
			AdMyOrderSubActivity.openAdView(this.activity, item);
			break;
		case 306:
		case 308:
		case 309:
		case 310:
		case 311:
		case 312:
		case 313:
		case 314:
		case 315:
		default:
			break;
		case 305:
			try {
				adItem = (AdItem) this.activity.pageItems.get(position);
				// flip the item's status between 1 and 0
				int state = (adItem.saved == 1) ? 0 : 1;
				// updateAd runs before the local flag changes, so if it throws, saved and the list
				// keep their old value. Example: saved 1 gives state 0, which is sent and then
				// stored.
				AdMyOrderSubActivity.updateAd(this.activity, adItem.id, adItem.adId,
						state);
				adItem.saved = state;
				// The same object is written back, and notifyDataSetChanged redraws the row with
				// its new flag.
				this.activity.pageItems.set(position, adItem);
				this.activity.orderAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 303:
			try {
				adItem = (AdItem) this.activity.pageItems.get(position);
				AdMyOrderSubActivity.shareAd(this.activity, adItem.adId, adItem.title, adItem.imgUrl);
			} catch (Exception e) {
			}
			break;
		case 100:
			this.activity.loadingAnimation.stop();
			this.activity.footerImage.setVisibility(View.GONE);
		}
	}
}
