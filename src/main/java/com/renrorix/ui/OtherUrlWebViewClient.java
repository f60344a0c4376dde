package com.renrorix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes every link through the activity instead of letting WebView navigate on its own.
 */
final class OtherUrlWebViewClient extends WebViewClient
{
  final OtherUrlActivity activity;

  OtherUrlWebViewClient(OtherUrlActivity paramOtherUrlActivity)
  {
    this.activity = paramOtherUrlActivity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    this.activity.loadUrl(paramString);
    // Returning true tells WebView the load was handled here.
    return true;
  }
}
