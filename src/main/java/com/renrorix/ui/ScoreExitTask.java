package com.renrorix.ui;

import android.content.Intent;

import com.common.AppUtils;

/**
 * Shuts down the score screen: clears state, unregisters the exit receiver, broadcasts on
 * AppUtils.ACTION_EXIT, then closes.
 */
final class ScoreExitTask
  implements Runnable
{
  final ScoreActivity activity;

  ScoreExitTask(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    ScoreActivity.clearNotifyClient(this.activity);
    // Throws if the receiver was not registered, so this must run once.
    this.activity.unregisterReceiver(this.activity.exitReceiver);
    ScoreActivity.clearReceiver(this.activity);
    this.activity.sendBroadcast(new Intent(AppUtils.ACTION_EXIT));
    ScoreActivity.releaseAndFinish(this.activity);
  }
}
