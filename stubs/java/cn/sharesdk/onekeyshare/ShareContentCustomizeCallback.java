/*
 * Stand-in for the third-party ShareSDK (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback),
 * which no registry serves. Only the member the app implements.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
