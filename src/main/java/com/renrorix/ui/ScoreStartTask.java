/*
 * Starts the activity's loading animation; ScoreMessageHandler stops it on message 99 or 100.
 */
package com.renrorix.ui;

final class ScoreStartTask
  implements Runnable
{
  final ScoreActivity activity;

  ScoreStartTask(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.loadingAnimation.start();
  }
}
