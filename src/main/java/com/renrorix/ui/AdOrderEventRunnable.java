package com.renrorix.ui;

import com.common.AppUtils;

/**
 * Runnable posted by AdOrderPoster; event 998 opens the order list of the chosen type.
 */
final class AdOrderEventRunnable implements Runnable {
	final AdOrderPoster poster;

	private final int eventId;
	private final String p1, p2, p3, p4, p5, p6;

	AdOrderEventRunnable(AdOrderPoster poster, final int eventId, final String p1,
			final String p2, final String p3, final String p4, final String p5, final String p6) {
		this.poster = poster;
		this.eventId = eventId;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.p4 = p4;
		this.p5 = p5;
		this.p6 = p6;
	}

	@Override
	public final void run() {
		try {
			switch (this.eventId) {
			case 998:
				this.poster.activity.openOrder(this.p1, this.p2, this.p3, this.p4, this.p5, this.p6);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			AppUtils.logDebug("ADORDER", e.getMessage());
		}
	}
}
