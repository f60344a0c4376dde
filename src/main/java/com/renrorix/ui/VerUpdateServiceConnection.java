/*
 * Service connection that stores the update service's binder in the activity's updater field and
 * marks the activity bound. A disconnect leaves both unchanged.
 */
package com.renrorix.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class VerUpdateServiceConnection implements ServiceConnection {
	public VerUpdateServiceConnection(VerUpdateActivity a) {
		activity = a;
	}

	final VerUpdateActivity activity;

	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast expects the service to return an UpdateBinder; any other binder type throws
		// ClassCastException here.
		activity.updater = (UpdateBinder) service;
		VerUpdateActivity.markBound(activity);
	}

	public final void onServiceDisconnected(ComponentName componentname) {

	}

}
