/*
 * Runnable that calls MainA.refreshAds once each time it runs.
 */
package com.renrorix.ui;

final class MainRefreshRunner implements Runnable {

    final MainA activity;

    MainRefreshRunner(MainA activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainA.refreshAds(activity);
    }

}
