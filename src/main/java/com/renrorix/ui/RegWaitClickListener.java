/*
 * Click listener that only shows a please-wait toast; RegResultHandler swaps the register button
 * back to the normal listener.
 */
package com.renrorix.ui;

import android.view.View;

import com.common.AppUtils;

final class RegWaitClickListener
  implements View.OnClickListener
{
  final RegActivity activity;

  RegWaitClickListener(RegActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    AppUtils.showTopToast(this.activity, "请稍候...");
  }
}
