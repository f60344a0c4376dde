/*
 * Routes the ad sub-page's messages by their what code. Code 999 forwards a result to onUrlLoaded,
 * and 100 stops the loading animation and hides its image. Code 99 does the same teardown and also
 * shows a fixed toast, and 302 shows a toast with that code. Any exception from these steps is
 * caught and dropped.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.AppUtils;

final class AdOrderSubHandler extends Handler {
	final AdOrderSubActivity activity;

	AdOrderSubHandler(AdOrderSubActivity act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
            switch (msg.what) {
                case 999:
                    // Code 999 passes arg1 and the text of obj to onUrlLoaded; a null obj
                    // throws, and the exception is swallowed.
                    this.activity.onUrlLoaded(msg.arg1, msg.obj.toString());
                    break;
                case 100:
                    this.activity.loadingAnimation.stop();
                    this.activity.loadingImage.setVisibility(View.GONE);
                    break;
                // Code 99 repeats the teardown of code 100, so a failed load still clears the
                // loading image.
                case 99:
					this.activity.loadingAnimation.stop();
					this.activity.loadingImage.setVisibility(View.GONE);
					AppUtils.showTopToast(
							this.activity.getBaseContext(),
							"数据加载失败，请稍候重试！");
                    break;
                case 302:
                    AppUtils.showTopToast(this.activity, "302");
                    break;
                default:
                    break;
            }
		} catch (Exception e) {
		}
	}
}
