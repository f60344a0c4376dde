/*
 * Runnable that calls the activity's tickCountdown once per run, so whatever posts it drives the
 * countdown.
 */
package com.renrorix.ui;

final class ForgetPwdRefreshTask implements Runnable {

    final ForGetPwdActivity activity;

    ForgetPwdRefreshTask(ForGetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ForGetPwdActivity.tickCountdown(activity);
    }

}
