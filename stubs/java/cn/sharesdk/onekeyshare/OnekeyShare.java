/*
 * Stand-in for the third-party ShareSDK (cn.sharesdk.onekeyshare.OnekeyShare), which no registry
 * serves. Only the members the app calls. show() opens no platform list and sends nothing: it plays
 * the user picking SinaWeibo (the one platform the app's callbacks customise), lets the callback
 * adjust the content, and records what would be shared (title, text, url, image) in lastShared for
 * a test to read.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	public static Platform.ShareParams lastShared;

	private Platform.ShareParams params = new Platform.ShareParams();
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (callback != null) {
			callback.onShare(new Platform("SinaWeibo"), params);
		}
		lastShared = params;
	}
}
