/*
 * Shows the loading image, sets the loading animation resource as its background, then starts
 * loadingAnimation; NoticeHandler stops it when results arrive.
 */
package com.renrorix.ui;

import android.view.View;

final class NoticeStartTask
  implements Runnable
{
  final NoticeActivity2 activity;

  NoticeStartTask(NoticeActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.loadingImage.setVisibility(View.VISIBLE);
    this.activity.loadingImage.setBackgroundResource(R.anim.loading);
    this.activity.loadingAnimation.start();
  }
}
