/*
 * Opens the password reset screen through LoginActivity.openForgetPwd on any click.
 */
package com.renrorix.ui;

import android.view.View;

final class LoginForgetClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginForgetClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.openForgetPwd(activity);
    }

}
