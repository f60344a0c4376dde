/*
 * Handles a registration reply: calls RegActivity.clearCodeTask, then toasts msg.obj as text for
 * any what but 200; 200 does nothing further.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

final class RegMessageHandler extends Handler
{
  final RegActivity activity;

  RegMessageHandler(RegActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    RegActivity.clearCodeTask(this.activity);
    switch (msg.what)
    {
    default:
      AppUtils.showTopToast(this.activity, (String)msg.obj);
      return;
    case 200:
    }
  }
}
