/*
 * On a load error, replaces the page with the bundled err.html asset and shows a toast with the
 * error code; finished pages only pass through to the default.
 */
package com.renrorix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.AppUtils;

final class OtherUrlErrorClient extends WebViewClient
{
  final OtherUrlActivity activity;

  OtherUrlErrorClient(OtherUrlActivity activity)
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
    super.onReceivedError(view, errorCode, description, failingUrl);
    this.activity.webView.loadUrl("file:///android_asset/err.html");
    // The toast text ends with the numeric error code, e.g. -2.
    AppUtils.showTopToast(this.activity.getBaseContext(), "数据加载失败:" + errorCode);
  }
}
