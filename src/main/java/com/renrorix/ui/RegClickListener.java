/*
 * Dispatches registration-screen clicks by view id: login, request a new code, submit, or close;
 * other ids are ignored.
 */
package com.renrorix.ui;

import android.view.View;

final class RegClickListener
  implements View.OnClickListener
{
  final RegActivity activity;

  RegClickListener(RegActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    switch (v.getId())
    {
    default:
      return;
    case R.id.btnLogin:
      RegActivity.goToLogin(this.activity);
      return;
    case R.id.btnchcode:
      // The countdown is reset before the code request starts.
      RegActivity.resetCountdown(this.activity);
      RegActivity.requestCode(this.activity);
      return;
    case R.id.submit:
      RegActivity.submitRegister(this.activity);
      return;
    // mbtn leaves the switch and reaches the close call below.
    case R.id.mbtn:
    }
    this.activity.closeDialogAndFinish();
  }
}
