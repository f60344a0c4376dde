/*
 * Receives the result of loading the guide list. Every message first stops the loading animation
 * and hides its image. Then code 100 stores msg.obj as the item list and gives it to the adapter,
 * and -1 shows a load failure message.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renrorix.data.TaskItem;

import java.util.ArrayList;

final class GuideDataHandler extends Handler {

    final GuideActivity activity;

    GuideDataHandler(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            activity.frameAnimation.stop();
            activity.imageView.setVisibility(View.GONE);
            switch (msg.what) {
                case 100:
                    // items is replaced here, and GuideItemClickListener indexes into this same
                    // list.
                    activity.items = (ArrayList<TaskItem>) msg.obj;
                    activity.adapter.setItems(activity.items);
                    break;
                case -1:
                    GuideActivity.showMessage(activity, "数据加载失败");
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }

}
