package com.renrorix.ui;

import com.common.AppUtils;

/**
 * Runnable posted by AdOrderPoster; event 998 opens the order list of the chosen type.
 */
final class AdOrderEventRunnable implements Runnable {
	final AdOrderPoster poster;

	private final int eventId;
	private final String typeName, typeId, firstTypeId, secondTypeId, firstTypeName, secondTypeName;

	AdOrderEventRunnable(AdOrderPoster poster, final int eventId, final String typeName,
			final String typeId, final String firstTypeId, final String secondTypeId,
			final String firstTypeName, final String secondTypeName) {
		this.poster = poster;
		this.eventId = eventId;
		this.typeName = typeName;
		this.typeId = typeId;
		this.firstTypeId = firstTypeId;
		this.secondTypeId = secondTypeId;
		this.firstTypeName = firstTypeName;
		this.secondTypeName = secondTypeName;
	}

	@Override
	public final void run() {
		// Exceptions from openOrder are logged and dropped so a bad page call does not escape the
		// handler.
		try {
			switch (this.eventId) {
			// 998 is the only event acted on, and any other id is ignored.
			case 998:
				this.poster.activity.openOrder(this.typeName, this.typeId, this.firstTypeId,
						this.secondTypeId, this.firstTypeName, this.secondTypeName);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			AppUtils.logDebug("ADORDER", e.getMessage());
		}
	}
}
