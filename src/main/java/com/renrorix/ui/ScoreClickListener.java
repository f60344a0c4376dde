/*
 * Ignores which view was clicked and calls finishDelayed on the activity.
 */
package com.renrorix.ui;

import android.view.View;

final class ScoreClickListener
  implements View.OnClickListener
{
  final ScoreActivity activity;

  ScoreClickListener(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finishDelayed();
  }
}
