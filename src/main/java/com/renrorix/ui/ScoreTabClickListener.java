/*
 * Maps tab clicks to openTabActivity indexes: t_show 0, t_sale 2, t_app 3, t_sy 4; no tab here
 * passes 1, and other ids are ignored.
 */
package com.renrorix.ui;

import android.view.View;

final class ScoreTabClickListener
  implements View.OnClickListener
{
  final ScoreActivity activity;

  ScoreTabClickListener(ScoreActivity activity)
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
    case R.id.t_show:
      ScoreActivity.openTabActivity(this.activity, 0);
      return;
    case R.id.t_sale:
      ScoreActivity.openTabActivity(this.activity, 2);
      return;
    case R.id.t_app:
      ScoreActivity.openTabActivity(this.activity, 3);
      return;
    // t_sy leaves the switch and reaches index 4 below.
    case R.id.t_sy:
    }
    ScoreActivity.openTabActivity(this.activity, 4);
  }
}
