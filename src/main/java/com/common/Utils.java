package com.common;

import android.content.Context;

/**
 * AppUtils 的另一组名字
 */
public final class Utils {
	/**
	 * Same 11-digit rule as AppUtils.isPhoneNumber; null throws.
	 */
	public static boolean isMobileNumber(String phone) {
		return AppUtils.isPhoneNumber(phone);
	}

	public static void showToast(Context context, String text) {
		// Short Toast via AppUtils.showToast.
		AppUtils.showToast(context, text);
	}
}
