package com.common.util;

import android.content.Context;

import com.common.b.NetworkUtils;

public final class NetworkUtil {
	/**
	 * This only checks the connection. It does not test getNetworkGeneration as the requests do.
	 */
	public static boolean isConnected(Context context) {
		return NetworkUtils.isNetworkConnected(context);
	}
}
