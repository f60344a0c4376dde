/*
 * Handles a password reset result on the main thread. It first restores the submit listener,
 * closes the progress dialog and clears the reset task. Then it either confirms the new password
 * and opens login, or toasts the error text in msg.obj.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

final class ForgetPwdResultHandler extends Handler {

    final ForGetPwdActivity activity;

    ForgetPwdResultHandler(ForGetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.submitButton.setOnClickListener(activity.submitListener);
        activity.progressDialog.dismiss();
        ForGetPwdActivity.clearResetTask(activity);
        switch (msg.what) {
            case 200:
                String msgText = String.format("您的密码已经修改为[%s],请登录！",
                        activity.passwordEdit.getText().toString().toLowerCase());
                AppUtils.showTopToast(activity.getBaseContext(), msgText);
                ForGetPwdActivity.openLogin(activity);
                break;
            default:
                AppUtils.showTopToast(activity, (String) msg.obj);
                break;
        }

    }

}
