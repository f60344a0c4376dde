package com.renrorix.ui;

import android.content.Intent;

import com.common.AppUtils;

/**
 * Runs the shutdown sequence for the order screen: unregisters its receiver, broadcasts on
 * AppUtils.ACTION_EXIT, then runs the closing helpers.
 */
final class AdMyOrderExitTask
  implements Runnable
{
  final AdMyOrderSubActivity activity;

  AdMyOrderExitTask(AdMyOrderSubActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // Unregistering a receiver that is not registered throws, so this task must run at most once
    // per registration.
    this.activity.unregisterReceiver(this.activity.receiver);
    AdMyOrderSubActivity.clearReceiver(this.activity);
    this.activity.sendBroadcast(new Intent(AppUtils.ACTION_EXIT));
    AdMyOrderSubActivity.exitActivity(this.activity);
  }
}
