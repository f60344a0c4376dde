package com.renrorix.ui;

import android.view.View;

/**
 * Maps tab view ids to tab indexes 0, 2, 3 and 4; index 1 has no tab here.
 */
final class ScoreTabClickListener
  implements View.OnClickListener
{
  final ScoreActivity activity;

  ScoreTabClickListener(ScoreActivity paramScoreActivity)
  {
    this.activity = paramScoreActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case 2131427569:
      ScoreActivity.openTabActivity(this.activity, 0);
      return;
    case 2131427573:
      ScoreActivity.openTabActivity(this.activity, 2);
      return;
    case 2131427575:
      ScoreActivity.openTabActivity(this.activity, 3);
      return;
    case 2131427577:
    }
    ScoreActivity.openTabActivity(this.activity, 4);
  }
}
