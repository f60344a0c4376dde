/*
 * Opens registration through LoginActivity.openRegister, the same call as the login screen's next
 * button.
 */
package com.renrorix.ui;

import android.view.View;

final class LoginRegisterClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.openRegister(activity);
    }

}
