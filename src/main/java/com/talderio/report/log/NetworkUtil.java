package com.talderio.report.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		// getActiveNetworkInfo() is null when no network is active.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 日志只在WIFI下上传
	public static boolean isUploadAllowed(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Only the type is checked here, not whether the link is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
