package com.renrorix.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes links through the activity and replaces a failed page with an empty one and an error
 * dialog.
 */
final class ScoreWebViewClient extends WebViewClient
{
  final ScoreActivity activity;

  ScoreWebViewClient(ScoreActivity paramScoreActivity)
  {
    this.activity = paramScoreActivity;
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    super.onPageFinished(paramWebView, paramString);
  }

  @Override
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    this.activity.webView.setVisibility(View.GONE);
    // Clears the failed content so it cannot show when the view is made visible again.
    this.activity.webView.loadData("", "text/plain", "utf-8");
    this.activity.showErrorDialog("数据加载失败");
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    this.activity.loadData(paramString);
    return true;
  }
}
