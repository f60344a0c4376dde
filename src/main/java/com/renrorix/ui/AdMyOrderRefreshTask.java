/*
 * Runs after a page of orders has loaded: redraws the list, hides the footer's text and spinner,
 * counts the page and then calls resetLoadFlag.
 */
package com.renrorix.ui;

import android.view.View;

final class AdMyOrderRefreshTask
  implements Runnable
{
  final AdMyOrderSubActivity activity;

  AdMyOrderRefreshTask(AdMyOrderSubActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.orderAdapter.notifyDataSetChanged();
    this.activity.footerText.setVisibility(View.GONE);
    this.activity.footerProgress.setVisibility(View.GONE);
    this.activity.loadedPages++;
    AdMyOrderSubActivity.resetLoadFlag(this.activity);
  }
}
