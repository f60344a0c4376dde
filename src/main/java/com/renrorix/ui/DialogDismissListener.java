package com.renrorix.ui;

import android.view.View;

/**
 * Closes a LoadingDialog and drops its dialog reference.
 */
final class DialogDismissListener
  implements View.OnClickListener
{
  final LoadingDialog activity;

  DialogDismissListener(LoadingDialog paramLoadingDialog)
  {
    this.activity = paramLoadingDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.dialog.dismiss();
    this.activity.dialog.cancel();
    // After this the owning LoadingDialog cannot be shown again.
    this.activity.dialog = null;
  }
}
