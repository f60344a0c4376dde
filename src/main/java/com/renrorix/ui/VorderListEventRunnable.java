/*
 * Performs one event for the poster's activity: the constructor stores an event id and string
 * parameters, and run picks the action by that id. The actions refresh the list, show or hide the
 * back-to-top icon with its animation, show a status from p2, open an order and delete an address.
 * Ids that are not listed do nothing. If an action throws, a message with a fixed title and the
 * network error text is shown and the stack trace is printed.
 */
package com.renrorix.ui;

import android.view.View;

import com.common.AppUtils;
import com.renrorix.R;

final class VorderListEventRunnable implements Runnable {
	final VorderListPoster poster;

	private final int eventId;
	private final String p1;
	private final String p2;
	private final String p8;
	private final String p9;
	private final String p10;

	VorderListEventRunnable(VorderListPoster poster, final int eventId,
			final String p1, final String p2, final String p8,
			final String p9, final String p10) {
		this.poster = poster;
		this.eventId = eventId;
		this.p1 = p1;
		this.p2 = p2;
		this.p8 = p8;
		this.p9 = p9;
		this.p10 = p10;
	}

	@Override
	public final void run() {
		try {
			switch (this.eventId) {
			case 999:
				VorderListActivity.refreshList(this.poster.activity);
				break;
			case 996:
				// The show animation is attached before start so it runs on the now-visible image.
				this.poster.activity.backToTopIcon.setVisibility(View.VISIBLE);
				this.poster.activity.backToTopIcon
						.setAnimation(this.poster.activity.showAnimation);
				this.poster.activity.showAnimation.start();
				break;
			case 995:
				this.poster.activity.backToTopIcon.setVisibility(View.GONE);
				this.poster.activity.backToTopIcon
						.setAnimation(this.poster.activity.hideAnimation);
				this.poster.activity.hideAnimation.start();
				break;
			case 931:
				VorderListActivity.showStatus(this.poster.activity, this.p2);
				break;
			case 998:
				// Event 998 is the only one that uses p8, p9 and p10.
				VorderListActivity.openOrder(this.poster.activity, this.p1,
						this.p2, this.p8, this.p9, this.p10);
				break;
			case 951:
				// The mall page's address delete (as in ScoreActivity); p1 is the address id.
				VorderListActivity.deleteAddress(this.poster.activity, this.p1);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Showing the message has its own catch, so a failure there still lets the stack trace
			// be printed.
			try {
				String tip, message;

				tip = "\u63d0\u793a:";
				message = this.poster.activity.getString(R.string.error_network);
				AppUtils.showMessage(this.poster.activity.getBaseContext(),
						tip, message);
			} catch (Exception e2) {
			}
			e.printStackTrace();
		}
	}
}
