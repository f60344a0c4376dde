/*
 * Receives a login request's result. It restores loginClickListener, closes the progress dialog
 * and clears the login task. Then code 200 passes obj's text to onLoginResult, and any other code
 * toasts it.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

final class LoginMessageHandler extends Handler {

    final LoginActivity activity;

    LoginMessageHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // These three steps run before the switch, so the button works again whichever branch
        // follows.
        activity.loginButton.setOnClickListener(activity.loginClickListener);
        activity.progressDialog.dismiss();
        LoginActivity.clearLoginTask(activity);
        switch (msg.what) {
            case 200:
                LoginActivity.onLoginResult(activity, (String) msg.obj);
                break;
            default:
                AppUtils.showTopToast(activity, (String) msg.obj);
                break;
        }
    }

}
