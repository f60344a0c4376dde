/*
 * Handles the registration submit result: puts the normal click listener back on the register
 * button, closes the progress dialog, calls clearRegisterTask, then reports success on 200 or
 * toasts msg.obj otherwise.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

final class RegResultHandler extends Handler
{
  final RegActivity activity;

  RegResultHandler(RegActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    this.activity.registerButton.setOnClickListener(this.activity.clickListener);
    this.activity.progressDialog.dismiss();
    RegActivity.clearRegisterTask(this.activity);
    switch (msg.what)
    {
    default:
      AppUtils.showTopToast(this.activity, (String)msg.obj);
      return;
    case 200:
    }
    RegActivity.onRegisterSuccess(this.activity, (String)msg.obj);
  }
}
