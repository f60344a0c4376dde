/*
 * Main thread handler for detail page load events. 100 stops the loading animation and hides its
 * view, and 99 does the same and toasts a load failure. 302 toasts the code text, and 999 passes
 * arg1 and obj's text to handleLoadResult. Exceptions, such as a null obj with 999, are caught and
 * their stack trace printed.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.AppUtils;

final class HotAppDetailMessageHandler extends Handler {

    final HotAppDetailActivity activity;

    HotAppDetailMessageHandler(HotAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 100:
                    activity.loadingAnim.stop();
                    activity.loadingView.setVisibility(View.GONE);
                    break;
                case 99:
                    activity.loadingAnim.stop();
                    activity.loadingView.setVisibility(View.GONE);
                    AppUtils.showTopToast(activity.getBaseContext(), "数据加载失败，请稍候重试！");
                    break;
                case 302:
                    AppUtils.showTopToast(activity, "302");
                    break;
                case 999:
                    activity.handleLoadResult(msg.arg1, msg.obj.toString());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
