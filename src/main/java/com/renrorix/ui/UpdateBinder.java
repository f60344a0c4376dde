/*
 * Binder handed to clients of UpdateVerServ, letting them cancel its notification and mark it
 * cancelled.
 */
package com.renrorix.ui;

import android.os.Binder;

public final class UpdateBinder extends Binder {
	final UpdateVerServ service;
	
	public UpdateBinder(final UpdateVerServ service) {
		this.service = service;
	}

	/**
	 * Id 0 is the same notification id that UpdateNotificationHandler posts and cancels.
	 */
	public final void cancelNotification() {
        this.service.notificationManager.cancel(0);
    }
	
	public final void setCancelled() {
        service.cancelled = true;
    }
}
