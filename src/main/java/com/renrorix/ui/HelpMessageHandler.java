/*
 * Main thread handler for help page load events. Codes 100, 99 and 103 stop the loading animation
 * and hide its view, and 99 and 103 also toast a failure text. 302 toasts the code itself, and 999
 * passes arg1 and obj's text to handleLoadResult.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.AppUtils;
import com.renrorix.R;

final class HelpMessageHandler extends Handler {

    final HelpActivity activity;

    HelpMessageHandler(HelpActivity activity) {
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
                case 103:
                    // This branch toasts before it stops the animation, the reverse of the order
                    // in 99.
                    AppUtils.showTopToast(activity.getBaseContext(),
                            activity.getString(R.string.error_item_action_warning));
                    activity.loadingAnim.stop();
                    activity.loadingView.setVisibility(View.GONE);
                    break;
                case 999:
                    // obj must be non-null here: a null obj throws, and the catch below drops the
                    // exception with nothing shown.
                    activity.handleLoadResult(msg.arg1, msg.obj.toString());
                    break;
                default:
                    break;
            }
        } catch (Exception eX) {
        }
    }

}
