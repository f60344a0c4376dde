/*
 * Starts a login through LoginActivity.doLogin on any click, whichever view it is set on.
 */
package com.renrorix.ui;

import android.view.View;

final class LoginActionClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginActionClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.doLogin(activity);
    }

}
