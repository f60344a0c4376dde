package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

/**
 * Routes clicks on the reset-password screen by view id.
 */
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
            case R.id.forgetpwd_verifycode_action:
                // Input is checked before the code request, but the request is sent whatever the
                // check returns.
                ForGetPwdActivity.checkInput(activity);
                ForGetPwdActivity.sendVerifyCode(activity);
                break;
            case R.id.next_action:
                // The next button calls resendVerifyCode, not sendVerifyCode.
                ForGetPwdActivity.resendVerifyCode(activity);
                break;
            case R.id.login_action:
                ForGetPwdActivity.returnToLogin(activity);
                break;
            default:
                break;
        }
    }

}
