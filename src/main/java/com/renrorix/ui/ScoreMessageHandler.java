/*
 * Dispatches score-screen messages by what: 1000007 opens login, 99 stops loading and toasts a
 * load failure, 100 reveals the WebView and stops loading, 302 toasts the code, and 999 passes
 * arg1 and the text of obj to onUrlChecked.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.AppUtils;

final class ScoreMessageHandler extends Handler
{
  final ScoreActivity activity;

  ScoreMessageHandler(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    try
    {
      switch (msg.what)
      {
      default:
        return;
      case 1000007:
        ScoreActivity.openLogin(this.activity);
        return;
      case 99:
        this.activity.loadingAnimation.stop();
        this.activity.loadingImage.setVisibility(View.GONE);
        AppUtils.showTopToast(this.activity.getBaseContext(), "数据加载失败，请稍候重试！");
        return;
      case 100:
        this.activity.webView.setVisibility(View.VISIBLE);
        this.activity.loadingAnimation.stop();
        this.activity.loadingImage.setVisibility(View.GONE);
        return;
      case 302:
        AppUtils.showTopToast(this.activity, "302");
        return;
      // 999 leaves the switch and reaches the onUrlChecked call below; a null obj there throws and
      // is printed.
      case 999:
      }
      ScoreActivity.onUrlChecked(this.activity, msg.arg1, msg.obj.toString());
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
