/*
 * Opens the tapped notice by passing the list's raw adapter position to
 * NoticeActivity2.openNotice; the row view and id are not used.
 */
package com.renrorix.ui;

import android.view.View;
import android.widget.AdapterView;

final class NoticeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final NoticeActivity2 activity;

  NoticeItemClickListener(NoticeActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
  {
    // The adapter position may include any header rows.
    NoticeActivity2.openNotice(this.activity, position);
  }
}
