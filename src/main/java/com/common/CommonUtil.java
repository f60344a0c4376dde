package com.common;

import android.content.Context;

/**
 * AppUtils 的另一组名字
 */
public final class CommonUtil {
	/**
	 * Logs at debug level; a null text is logged as "null".
	 */
	public static void log(String tag, String text) {
		AppUtils.logDebug(tag, text);
	}

	public static void showAlert(Context context, String title, String text) {
		AppUtils.showAlert(context, title, text);
	}

	public static Class getActivityClass(int index) {
		return AppUtils.getActivityClass(index);
	}
}
