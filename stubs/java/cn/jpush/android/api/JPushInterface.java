/*
 * Stand-in for the third-party JPush SDK (cn.jpush.android.api.JPushInterface), which no registry
 * serves. Only the member the app calls; there is no push service here, so it does nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void stopPush(Context context) {
	}
}
