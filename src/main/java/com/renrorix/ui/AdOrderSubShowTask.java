/*
 * Shows the loading image and starts its frame animation.
 */
package com.renrorix.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.renrorix.R;

final class AdOrderSubShowTask implements Runnable {
	final AdOrderSubActivity activity;

	AdOrderSubShowTask(AdOrderSubActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		this.activity.loadingImage.setVisibility(View.VISIBLE);
		this.activity.loadingImage.setBackgroundResource(R.anim.preloader);
		// The cast requires the preloader resource to be an AnimationDrawable; the background is
		// read after setBackgroundResource so loadingAnimation holds the new drawable that other
		// code later stops.
		this.activity.loadingAnimation = (AnimationDrawable) this.activity.loadingImage.getBackground();
		this.activity.loadingAnimation.start();
	}
}
