/*
 * Takes the notice load result on the handler's thread and first stops the loading animation and
 * hides its image. what -1 shows the failure view, 100 refreshes the unread count and the list,
 * and other codes do nothing.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class NoticeHandler extends Handler
{
  final NoticeActivity2 activity;

  NoticeHandler(NoticeActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    this.activity.loadingAnimation.stop();
    this.activity.loadingImage.setVisibility(View.GONE);
    try
    {
      switch (msg.what)
      {
      default:
        return;
      case -1:
        NoticeActivity2.showLoadFailed(this.activity);
        return;
      case 100:
      }
      // Exceptions from these view updates are swallowed.
      this.activity.unreadCountView.setText(new StringBuilder(String.valueOf(this.activity.noticeList.getUnreadCount())).toString());
      this.activity.noticeAdapter.notifyDataSetChanged();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
