package com.renrorix.ui;

import android.os.Binder;

/**
 * Binder that keeps a reference to its RenroRixServ.
 */
public final class RenroRixBinder extends Binder {
	final RenroRixServ service;

	public RenroRixBinder(RenroRixServ serv) {
		this.service = serv;
	}
}
