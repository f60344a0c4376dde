/*
 * Answers any click with a fixed wait toast and starts nothing, so a button bound to it cannot
 * send a second request.
 */
package com.renrorix.ui;

import android.view.View;

import com.common.AppUtils;

final class ForgetPwdWaitClickListener implements View.OnClickListener {

    final ForGetPwdActivity activity;

    ForgetPwdWaitClickListener(ForGetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showTopToast(activity, "请稍候...");
    }

}
