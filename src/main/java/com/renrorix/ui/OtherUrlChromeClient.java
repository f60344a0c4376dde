/*
 * Mirrors web page load progress onto the activity's progress bar; at 100 it sends message 100 to
 * the activity's messageHandler and hides the bar.
 */
package com.renrorix.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.common.AppUtils;

final class OtherUrlChromeClient extends WebChromeClient
{
  final OtherUrlActivity activity;

  OtherUrlChromeClient(OtherUrlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int progress)
  {
    try
    {
      this.activity.progressBar.setVisibility(View.VISIBLE);
      this.activity.progressBar.setProgress(progress);
      if (progress == 100)
      {
        this.activity.messageHandler.sendEmptyMessage(100);
        this.activity.progressBar.setVisibility(View.GONE);
      }
      // The super call is skipped if a view update throws; the exception message is only logged.
      super.onProgressChanged(view, progress);
      return;
    }
    catch (Exception e)
    {
      AppUtils.logDebug("otherURladview", e.getMessage());
    }
  }
}
