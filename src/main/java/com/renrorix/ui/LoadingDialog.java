package com.renrorix.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Wraps a non-cancelable, centred, 80% opaque dialog with a message and two optional buttons that
 * start hidden.
 */
public final class LoadingDialog
{
  Context context;
  Dialog dialog;
  TextView messageView;
  TextView negativeButton;
  TextView positiveButton;

  public LoadingDialog(Context paramContext)
  {
    this.context = paramContext;
    // Built with a style resource id taken from the app's resources.
    this.dialog = new Dialog(paramContext, R.style.AlertDialog);
    this.dialog.setCancelable(false);
    this.dialog.getWindow().setGravity(Gravity.CENTER);
    Window localWindow = this.dialog.getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    localLayoutParams.alpha = 0.8F;
    localWindow.setAttributes(localLayoutParams);
    // Shown once so the content view can be inflated, then hidden again
    this.dialog.show();
    localWindow.setContentView(R.layout.ts);
    this.messageView = ((TextView)localWindow.findViewById(R.id.msgview));
    this.positiveButton = ((TextView)localWindow.findViewById(R.id.OKBTN));
    this.negativeButton = ((TextView)localWindow.findViewById(R.id.BYEBTN));
    // Both buttons start GONE; each becomes visible only when a setter for it is called.
    this.positiveButton.setVisibility(View.GONE);
    this.negativeButton.setVisibility(View.GONE);
    this.dialog.dismiss();
  }

  public final void setLoadingBackground()
  {
    this.messageView.setBackgroundResource(R.drawable.tsoi);
  }

  public final void setMessage(int paramInt)
  {
    this.messageView.setText(paramInt);
  }

  public final void setMessageText(String paramString)
  {
    this.messageView.setText(paramString);
  }

  public final void setNegativeButton(String paramString, View.OnClickListener paramOnClickListener)
  {
    // A text of one character or less keeps the layout's default label, yet the button is still
    // shown; a null text throws.
    if (paramString.length() > 1)
      this.negativeButton.setText(paramString);
    this.negativeButton.setVisibility(View.VISIBLE);
    this.negativeButton.setOnClickListener(paramOnClickListener);
  }

  public final void setPositiveButton(String paramString, View.OnClickListener paramOnClickListener)
  {
    if (paramString.length() > 1)
      this.positiveButton.setText(paramString);
    this.positiveButton.setVisibility(View.VISIBLE);
    this.positiveButton.setOnClickListener(paramOnClickListener);
  }

  public final void setPositiveButtonDismiss(String paramString)
  {
    if (paramString.length() > 1)
      this.positiveButton.setText(paramString);
    this.positiveButton.setVisibility(View.VISIBLE);
    // This button dismisses the dialog and clears its reference, so a later show() on the same
    // LoadingDialog throws.
    this.positiveButton.setOnClickListener(new DialogDismissListener(this));
  }

  public final void show()
  {
    this.dialog.show();
  }
}
