/*
 * Runnable that calls showPicture on the guide activity each time it runs.
 */
package com.renrorix.ui;

final class Guide2Runner implements Runnable {

    final GuideActivity2 activity;

    Guide2Runner(GuideActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showPicture();
    }

}
