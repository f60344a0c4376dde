package com.common.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public final class NetworkUtils {
	private static NetworkInfo getActiveNetwork(Context context) {
		// This is null when no network is active. Every caller treats null as not connected or as
		// an empty name.
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isAvailable();
	}

	/**
	 * 小于100不可用, 100 为WIFI(或有线), 大于100 为移动网络: 101 未知, 102 2G, 103 3G, 104 4G, 105 5G
	 */
	public static int getNetworkGeneration(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// 0 means no connection, so callers test "> 99" for any usable network.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than mobile (WIFI, ethernet, etc.) gives 100.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 100;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN: case TelephonyManager.NETWORK_TYPE_GSM:
			return 102;
		// IWLAN is counted with LTE as 4G.
		case TelephonyManager.NETWORK_TYPE_LTE: case TelephonyManager.NETWORK_TYPE_IWLAN:
			return 104;
		case TelephonyManager.NETWORK_TYPE_NR:
			return 105;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return 101;
		// Subtypes not listed above, such as the UMTS/HSPA family, count as 3G.
		default:
			return 103;
		}
	}

	// 网络类型名,如 WIFI / MOBILE
	public static String getNetworkName(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? "" : info.getTypeName();
	}

	// 移动网络制式名,如 EDGE / LTE
	public static String getNetworkLabel(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? "" : info.getSubtypeName();
	}
}
