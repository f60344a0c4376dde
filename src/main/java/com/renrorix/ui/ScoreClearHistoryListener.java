/*
 * Dismisses the alert dialog, drops the WebView's back history, then reloads baseUrl through the
 * activity's loadData.
 */
package com.renrorix.ui;

import android.view.View;

final class ScoreClearHistoryListener
  implements View.OnClickListener
{
  final ScoreActivity activity;

  ScoreClearHistoryListener(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.alertDialog.dialog.dismiss();
    this.activity.webView.clearHistory();
    this.activity.loadData(this.activity.baseUrl);
  }
}
