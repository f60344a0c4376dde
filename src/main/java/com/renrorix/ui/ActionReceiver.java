/*
 * Ends the main activity when a broadcast's action equals the one IClient.ACTION1 builds from the
 * context and device id; any other action is ignored.
 */
package com.renrorix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.AppUtils;
import com.common.data.notify.IClient;

final class ActionReceiver extends BroadcastReceiver
{
  final MainA activity;

  private ActionReceiver(MainA activity)
  {
    this.activity = activity;
  }

  ActionReceiver(MainA activity, byte unused)
  {
    this(activity);
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals(IClient.ACTION1(context, AppUtils.getDeviceId(context))))
    {
      // Unregistered first, so it gets no further broadcasts.
      this.activity.unregisterReceiver(this);
      this.activity.exit();
    }
  }
}
