/*
 * Routes notice-screen clicks by view id; unknown ids do nothing.
 */
package com.renrorix.ui;

import android.view.View;

final class NoticeClickListener
  implements View.OnClickListener
{
  final NoticeActivity2 activity;

  NoticeClickListener(NoticeActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    switch (v.getId())
    {
    default:
      return;
    case R.id.mbtn:
      this.activity.closeActivity();
      return;
    // NBTN leaves the switch and reaches the mark-all-read call below.
    case R.id.NBTN:
    }
    NoticeActivity2.markAllNoticesRead(this.activity);
  }
}
