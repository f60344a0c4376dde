package com.renrorix.ui;

import android.view.View;

/**
 * Closes the score screen after a delay.
 */
final class ScoreClickListener
  implements View.OnClickListener
{
  final ScoreActivity activity;

  ScoreClickListener(ScoreActivity paramScoreActivity)
  {
    this.activity = paramScoreActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finishDelayed();
  }
}
