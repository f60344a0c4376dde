package com.renrorix.ui;

import android.content.Intent;

import com.common.AppUtils;

/**
 * Shuts down the score screen: clears state, unregisters the network receiver, broadcasts on
 * AppUtils.actionKey, then closes.
 */
final class ScoreExitTask
  implements Runnable
{
  final ScoreActivity activity;

  ScoreExitTask(ScoreActivity paramScoreActivity)
  {
    this.activity = paramScoreActivity;
  }

  @Override
  public final void run()
  {
    ScoreActivity.access$3800(this.activity);
    // Throws if the receiver was not registered, so this must run once.
    this.activity.unregisterReceiver(this.activity.networkReceiver);
    ScoreActivity.access$4000(this.activity);
    Intent localIntent = new Intent(AppUtils.actionKey);
    this.activity.sendBroadcast(localIntent);
    ScoreActivity.access$3400(this.activity);
  }
}
