/*
 * Closes the owning LoadingDialog's dialog on click, then nulls its field;
 * setPositiveButtonDismiss attaches this listener.
 */
package com.renrorix.ui;

import android.view.View;

final class DialogDismissListener
  implements View.OnClickListener
{
  final LoadingDialog loadingDialog;

  DialogDismissListener(LoadingDialog loadingDialog)
  {
    this.loadingDialog = loadingDialog;
  }

  @Override
  public final void onClick(View v)
  {
    this.loadingDialog.dialog.dismiss();
    this.loadingDialog.dialog.cancel();
    this.loadingDialog.dialog = null;
  }
}
