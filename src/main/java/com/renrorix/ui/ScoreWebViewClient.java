/*
 * Keeps score-screen navigation inside the activity: each followed link goes through loadData, and
 * a load error hides and blanks the WebView before showing an error dialog.
 */
package com.renrorix.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ScoreWebViewClient extends WebViewClient
{
  final ScoreActivity activity;

  ScoreWebViewClient(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.activity.webView.setVisibility(View.GONE);
    // Loading empty text clears the failed page's content from the view.
    this.activity.webView.loadData("", "text/plain", "utf-8");
    this.activity.showErrorDialog("数据加载失败");
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    this.activity.loadData(url);
    return true;
  }
}
