package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

/**
 * Handles the verification-code request result; every reply clears the finished code request.
 */
final class ForgetPwdCheckHandler extends Handler {

    final ForGetPwdActivity activity;

    ForgetPwdCheckHandler(ForGetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ForGetPwdActivity.clearCodeTask(activity);
        switch (msg.what) {
            // Success needs no toast; the countdown goes on until the button can be used again.
            case 200:
                break;
            default:
                AppUtils.showTopToast(activity, (String) msg.obj);
                break;
        }
    }

}
