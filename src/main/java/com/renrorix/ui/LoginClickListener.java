/*
 * Routes login screen taps by view id. Back dismisses and finishes, next opens registration, and
 * the login button runs doLogin; other ids do nothing.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

final class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back_action:
                // Back calls dismissAndFinish rather than a plain finish.
                activity.dismissAndFinish();
                break;
            case R.id.next_action:
                LoginActivity.openRegister(activity);
                break;
            case R.id.login_action:
                LoginActivity.doLogin(activity);
                break;
            default:
                break;
        }
    }

}
