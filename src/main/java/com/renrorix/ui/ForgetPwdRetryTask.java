/*
 * Runnable that calls tickCountdown once per run, the same work as ForgetPwdRefreshTask.
 */
package com.renrorix.ui;

final class ForgetPwdRetryTask implements Runnable {

    final ForGetPwdActivity activity;

    ForgetPwdRetryTask(ForGetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ForGetPwdActivity.tickCountdown(activity);
    }

}
