package com.renrorix.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the tapped row position to the notice activity.
 */
final class NoticeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final NoticeActivity2 activity;

  NoticeItemClickListener(NoticeActivity2 paramNoticeActivity2)
  {
    this.activity = paramNoticeActivity2;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // paramInt is the adapter position, which may include any header rows.
    NoticeActivity2.openNotice(this.activity, paramInt);
  }
}
