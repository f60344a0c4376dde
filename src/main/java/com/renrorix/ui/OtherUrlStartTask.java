/*
 * Starts the activity's loading animation; OtherUrlHandler stops it on message 100.
 */
package com.renrorix.ui;

final class OtherUrlStartTask
  implements Runnable
{
  final OtherUrlActivity activity;

  OtherUrlStartTask(OtherUrlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.loadingAnimation.start();
  }
}
