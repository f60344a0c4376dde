/*
 * Runnable wrapper that calls RegActivity.tickCountdown for the activity.
 */
package com.renrorix.ui;

final class RegRefreshTask
  implements Runnable
{
  final RegActivity activity;

  RegRefreshTask(RegActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    RegActivity.tickCountdown(this.activity);
  }
}
