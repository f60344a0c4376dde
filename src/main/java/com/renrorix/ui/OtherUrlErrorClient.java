package com.renrorix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.AppUtils;

/**
 * On a load error shows a bundled local error page and a toast with the error code.
 */
final class OtherUrlErrorClient extends WebViewClient
{
  final OtherUrlActivity activity;

  OtherUrlErrorClient(OtherUrlActivity paramOtherUrlActivity)
  {
    this.activity = paramOtherUrlActivity;
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    super.onPageFinished(paramWebView, paramString);
  }

  @Override
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    // Loading the asset page also triggers progress callbacks, which hide the spinner again.
    this.activity.webView.loadUrl("file:///android_asset/err.html");
    AppUtils.showTopToast(this.activity.getBaseContext(), "数据加载失败:" + paramInt);
  }
}
