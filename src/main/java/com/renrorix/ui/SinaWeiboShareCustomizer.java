/*
 * Changes shared content per platform before it is sent: only for the platform named SinaWeibo,
 * the URL is appended to the text after one space, so text "Sale" with URL "x" becomes "Sale x".
 */
package com.renrorix.ui;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

final class SinaWeiboShareCustomizer implements ShareContentCustomizeCallback {
	final vTsxCctivity activity;

	SinaWeiboShareCustomizer(vTsxCctivity act) {
		this.activity = act;
	}

	@Override
	public final void onShare(Platform platform, Platform.ShareParams shareParams) {
		if ("SinaWeibo".equals(platform.getName())) {
			shareParams.setText(String.format("%s %s", shareParams.getText(), shareParams.getUrl()));
		}
	}
}
