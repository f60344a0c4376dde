/*
 * Main thread handler for the main screen. 666 updates the status and hint texts, 101 passes an ad
 * list to updateAdList, and 201 to 204 are forwarded unchanged to dispatchEvent. An exception in
 * any branch is caught and dropped.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class MainMessageHandler extends Handler {

    final MainA activity;

    MainMessageHandler(MainA activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // Code 666 expects "status,hint" in obj; text without a comma throws and is
                // ignored, leaving statusMessage already set.
                case 666:
                    if (msg.obj != null) {
                        activity.statusMessage = (String) msg.obj;
                        // For obj "ok,retry", status shows "ok" and hint shows "retry"; split runs
                        // twice on the same text.
                        activity.statusText.setText(activity.statusMessage.split(",")[0]);
                        activity.hintText.setText(activity.statusMessage.split(",")[1]);
                    }
                    break;
                case 101:
                    // obj is cast to a raw ArrayList, so its element type is not checked here.
                    MainA.updateAdList(activity, (ArrayList) msg.obj);
                    break;
                case 201:
                    activity.dispatchEvent(201);
                    break;
                case 202:
                    activity.dispatchEvent(202);
                    break;
                case 203:
                    activity.dispatchEvent(203);
                    break;
                case 204:
                    activity.dispatchEvent(204);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }

}
