/*
 * Tracks page load progress on the score screen's progress bar; at 100 it re-enables network
 * images, sends message 100 to netHandler and hides the bar.
 */
package com.renrorix.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ScoreChromeClient extends WebChromeClient
{
  final ScoreActivity activity;

  ScoreChromeClient(ScoreActivity activity)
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
        this.activity.webView.getSettings().setBlockNetworkImage(false);
        this.activity.netHandler.sendEmptyMessage(100);
        this.activity.progressBar.setVisibility(View.GONE);
      }
    }
    catch (Exception e)
    {
    }
    // Runs even when a view update above throws, since that exception is swallowed.
    super.onProgressChanged(view, progress);
  }
}
