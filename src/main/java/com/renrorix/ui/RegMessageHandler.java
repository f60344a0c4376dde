package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

/**
 * Always runs the cleanup helper first; 200 is success with no extra action, any other code toasts
 * obj as text.
 */
final class RegMessageHandler extends Handler
{
  final RegActivity activity;

  RegMessageHandler(RegActivity paramRegActivity)
  {
    this.activity = paramRegActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    RegActivity.clearCodeTask(this.activity);
    switch (paramMessage.what)
    {
    default:
      // obj must be a String here, else the cast throws.
      AppUtils.showTopToast(this.activity, (String)paramMessage.obj);
      return;
    case 200:
    }
  }
}
