/*
 * Wraps an Android Dialog with a message view and two optional buttons, all found in one inflated
 * layout. The constructor builds and styles the dialog, inflates the content by showing it
 * briefly, then hides both buttons and dismisses it. Callers then set the text, attach buttons and
 * call show(). The setters only change views, so they can run before or after show().
 */
package com.renrorix.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public final class LoadingDialog
{
  Context context;
  Dialog dialog;
  TextView messageView;
  TextView negativeButton;
  TextView positiveButton;

  public LoadingDialog(Context context)
  {
    this.context = context;
    this.dialog = new Dialog(context, R.style.AlertDialog);
    // The back key cannot close it; only a button listener can.
    this.dialog.setCancelable(false);
    this.dialog.getWindow().setGravity(Gravity.CENTER);
    Window window = this.dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Makes the whole dialog window 80% opaque.
    params.alpha = 0.8F;
    window.setAttributes(params);
    // Shown once so the content view can be inflated, then hidden again
    this.dialog.show();
    window.setContentView(R.layout.ts);
    this.messageView = (TextView) window.findViewById(R.id.msgview);
    this.positiveButton = (TextView) window.findViewById(R.id.OKBTN);
    this.negativeButton = (TextView) window.findViewById(R.id.BYEBTN);
    // Both buttons start hidden; each stays hidden until its setter runs.
    this.positiveButton.setVisibility(View.GONE);
    this.negativeButton.setVisibility(View.GONE);
    this.dialog.dismiss();
  }

  public final void setLoadingBackground()
  {
    this.messageView.setBackgroundResource(R.drawable.tsoi);
  }

  public final void setMessage(int resId)
  {
    this.messageView.setText(resId);
  }

  public final void setMessageText(String text)
  {
    this.messageView.setText(text);
  }

  public final void setNegativeButton(String text, View.OnClickListener listener)
  {
    // Text of one character or less keeps the layout's default label, so an empty string just
    // reveals the button.
    if (text.length() > 1)
      this.negativeButton.setText(text);
    this.negativeButton.setVisibility(View.VISIBLE);
    this.negativeButton.setOnClickListener(listener);
  }

  public final void setPositiveButton(String text, View.OnClickListener listener)
  {
    if (text.length() > 1)
      this.positiveButton.setText(text);
    this.positiveButton.setVisibility(View.VISIBLE);
    this.positiveButton.setOnClickListener(listener);
  }

  public final void setPositiveButtonDismiss(String text)
  {
    if (text.length() > 1)
      this.positiveButton.setText(text);
    this.positiveButton.setVisibility(View.VISIBLE);
    this.positiveButton.setOnClickListener(new DialogDismissListener(this));
  }

  public final void show()
  {
    this.dialog.show();
  }
}
