/*
 * Shows the loading image and starts its frame animation, keeping the drawable in frameAnimation
 * so GuideDataHandler can stop it later.
 */
package com.renrorix.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.renrorix.R;

final class GuideProgressStarter implements Runnable {

    final GuideActivity activity;

    GuideProgressStarter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.imageView.setVisibility(View.VISIBLE);
        activity.imageView.setBackgroundResource(R.anim.progress);
        // The background set just above is cast to AnimationDrawable, so R.anim.progress must be
        // an animation list.
        activity.frameAnimation = (AnimationDrawable) activity.imageView.getBackground();
        activity.frameAnimation.start();
    }

}
