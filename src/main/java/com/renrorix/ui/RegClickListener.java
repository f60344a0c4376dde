package com.renrorix.ui;

import android.view.View;

/**
 * Dispatches registration screen buttons by view id; the last id closes the dialog and finishes.
 */
final class RegClickListener
  implements View.OnClickListener
{
  final RegActivity activity;

  RegClickListener(RegActivity paramRegActivity)
  {
    this.activity = paramRegActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case 2131427454:
      RegActivity.goToLogin(this.activity);
      return;
    case 2131427392:
      // These two helpers run in this order for this button.
      RegActivity.resetCountdown(this.activity);
      RegActivity.requestCode(this.activity);
      return;
    case 2131427393:
      RegActivity.submitRegister(this.activity);
      return;
    case 2131427382:
    }
    this.activity.closeDialogAndFinish();
  }
}
