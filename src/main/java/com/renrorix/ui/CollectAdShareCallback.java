/*
 * ShareSDK content hook. For the platform named "SinaWeibo" it appends the share URL to the text
 * with a space between them; other platforms are left as they are.
 */
package com.renrorix.ui;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

final class CollectAdShareCallback implements
		ShareContentCustomizeCallback {
	final CollectAdActivity activity;

	CollectAdShareCallback(CollectAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShare(Platform platform, ShareParams shareparams) {
		if ("SinaWeibo".equals(platform.getName())) {
			// Example: text "T" and URL "U" become "T U". A null URL is formatted as the word
			// "null".
			shareparams.setText(String.format("%s %s", shareparams.getText(),
					shareparams.getUrl()));
		}
	}
}
