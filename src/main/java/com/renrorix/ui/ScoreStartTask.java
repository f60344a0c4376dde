package com.renrorix.ui;

/**
 * Starts the score page loading spinner.
 */
final class ScoreStartTask
  implements Runnable
{
  final ScoreActivity activity;

  ScoreStartTask(ScoreActivity paramScoreActivity)
  {
    this.activity = paramScoreActivity;
  }

  @Override
  public final void run()
  {
    this.activity.loadingAnimation.start();
  }
}
