/*
 * Runnable that also calls RegActivity.tickCountdown, the same work as RegRefreshTask.
 */
package com.renrorix.ui;

final class RegReloadTask
  implements Runnable
{
  final RegActivity activity;

  RegReloadTask(RegActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    RegActivity.tickCountdown(this.activity);
  }
}
