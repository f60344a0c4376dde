package com.renrorix.ui;

import android.view.View;

/**
 * Runs after a page of orders loads: refreshes the list, hides the footer and counts the page.
 */
final class AdMyOrderRefreshTask
  implements Runnable
{
  final AdMyOrderSubActivity activity;

  AdMyOrderRefreshTask(AdMyOrderSubActivity paramAdMyOrderSubActivity)
  {
    this.activity = paramAdMyOrderSubActivity;
  }

  @Override
  public final void run()
  {
    this.activity.orderAdapter.notifyDataSetChanged();
    this.activity.footerText.setVisibility(View.GONE);
    this.activity.footerProgress.setVisibility(View.GONE);
    AdMyOrderSubActivity localAdMyOrderSubActivity = this.activity;
    // loadedPages counts finished loads, so it must rise only once per page.
    localAdMyOrderSubActivity.loadedPages = (1 + localAdMyOrderSubActivity.loadedPages);
    AdMyOrderSubActivity.resetPage(this.activity);
  }
}
