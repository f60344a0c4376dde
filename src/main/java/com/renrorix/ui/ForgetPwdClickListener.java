/*
 * Routes clicks on the password reset screen by view id to the activity's static helpers: back
 * finishes the screen, the code button requests a verification code, the submit button starts the
 * reset, and the login link opens login. Other ids are ignored.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

final class ForgetPwdClickListener implements View.OnClickListener {

    final ForGetPwdActivity activity;

    ForgetPwdClickListener(ForGetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back_action:
                activity.finish();
                break;
            case R.id.forgot_submit_code:
                // The countdown restarts at 60 before a new code is requested.
                ForGetPwdActivity.resetCountdown(activity);
                ForGetPwdActivity.requestVerifyCode(activity);
                break;
            case R.id.forgot_button:
                ForGetPwdActivity.submitReset(activity);
                break;
            case R.id.login_action:
                ForGetPwdActivity.openLogin(activity);
                break;
            default:
                break;
        }
    }

}
