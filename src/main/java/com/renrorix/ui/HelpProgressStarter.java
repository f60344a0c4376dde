/*
 * Makes the loading view visible and starts its frame animation, keeping the drawable in
 * loadingAnim for HelpMessageHandler to stop.
 */
package com.renrorix.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.renrorix.R;

final class HelpProgressStarter implements Runnable {

    final HelpActivity activity;

    HelpProgressStarter(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingView.setBackgroundResource(R.anim.progress);
        // getBackground returns the drawable set on the line above.
        activity.loadingAnim = (AnimationDrawable) activity.loadingView.getBackground();
        activity.loadingAnim.start();
    }

}
