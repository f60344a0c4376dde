package com.renrorix.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the activity's current page index in step with the pager and restarts the idle timer on
 * each page change.
 */
final class MainPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final MainA activity;

  MainPageChangeListener(MainA activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int position)
  {
    // The index is stored before the helper and refresh run, so both see the newly selected page.
    this.activity.currentIndex = position;
    MainA.countView(this.activity);
    this.activity.idleTimer.resetCounter();
  }
}
