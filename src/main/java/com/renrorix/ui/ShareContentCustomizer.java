/*
 * Adjusts share content per platform. For SinaWeibo only, the share url is appended to the text
 * after a space, and other platforms keep their parameters unchanged.
 */
package com.renrorix.ui;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

final class ShareContentCustomizer implements ShareContentCustomizeCallback {

    final AdMyOrderSubActivity activity;

    ShareContentCustomizer(AdMyOrderSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShare(Platform platform, ShareParams shareParams) {
        if ("SinaWeibo".equals(platform.getName())) {
            // With text "hi" and url "u", the text becomes "hi u".
            shareParams.setText(String.format("%s %s", shareParams.getText(), shareParams.getUrl()));
        }
    }

}
