/*
 * Sends every link the page follows to the activity's own loadUrl; returning true tells the
 * WebView not to load it itself.
 */
package com.renrorix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OtherUrlWebViewClient extends WebViewClient
{
  final OtherUrlActivity activity;

  OtherUrlWebViewClient(OtherUrlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    this.activity.loadUrl(url);
    return true;
  }
}
