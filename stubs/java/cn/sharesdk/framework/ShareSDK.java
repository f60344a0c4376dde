/*
 * Stand-in for the third-party ShareSDK (cn.sharesdk.framework.ShareSDK), which no registry serves.
 * Only the members the app calls; it does nothing and uses no network.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
