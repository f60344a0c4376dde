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

  MainPageChangeListener(MainA paramMainA)
  {
    this.activity = paramMainA;
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    // The index is stored before the helper and refresh run, so both see the newly selected page.
    this.activity.currentIndex = paramInt;
    MainA.countView(this.activity);
    this.activity.idleTimer.resetCounter();
  }
}
