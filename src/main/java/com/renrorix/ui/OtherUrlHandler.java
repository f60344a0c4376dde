/*
 * Stops the loading animation and hides the loading image when message 100 arrives; null messages,
 * other codes or a null animation do nothing.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.AppUtils;

final class OtherUrlHandler extends Handler
{
  final OtherUrlActivity activity;

  OtherUrlHandler(OtherUrlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    try
    {
      if ((msg != null) && (msg.what == 100) && (this.activity.loadingAnimation != null))
      {
        this.activity.loadingAnimation.stop();
        this.activity.loadingImage.setVisibility(View.GONE);
        return;
      }
    }
    catch (Exception e)
    {
      // Failures are logged under the tag adview and otherwise ignored.
      AppUtils.logDebug("adview", e.getMessage());
    }
  }
}
