/*
 * Starts loadingAnim; it sets no background first, so loadingAnim must already be assigned.
 */
package com.renrorix.ui;

final class HotAppDetailProgressStarter implements Runnable {

    final HotAppDetailActivity activity;

    HotAppDetailProgressStarter(HotAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadingAnim.start();
    }

}
