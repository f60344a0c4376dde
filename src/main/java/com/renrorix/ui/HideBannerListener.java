package com.renrorix.ui;

import android.view.View;

/**
 * Hides the first-run overlay when tapped.
 */
final class HideBannerListener
  implements View.OnClickListener
{
  final MainA activity;

  HideBannerListener(MainA activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // GONE, so the overlay also stops taking layout space.
    this.activity.firstRunLayout.setVisibility(View.GONE);
  }
}
