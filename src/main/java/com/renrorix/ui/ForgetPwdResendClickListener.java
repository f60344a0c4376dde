/*
 * Requests a new verification code on any click, without the countdown reset that the code button
 * in ForgetPwdClickListener does first.
 */
package com.renrorix.ui;

import android.view.View;

final class ForgetPwdResendClickListener implements View.OnClickListener {

    final ForGetPwdActivity activity;

    ForgetPwdResendClickListener(ForGetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ForGetPwdActivity.requestVerifyCode(activity);
    }

}
