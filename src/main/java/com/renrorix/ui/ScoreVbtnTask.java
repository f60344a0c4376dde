/*
 * Runs the page's vbtn(1) script through loadUrlWithoutImages; ScoreExchangeHandler runs vbtn(0)
 * instead.
 */
package com.renrorix.ui;

final class ScoreVbtnTask
  implements Runnable
{
  final ScoreActivity activity;

  ScoreVbtnTask(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.loadUrlWithoutImages("javascript:vbtn(1)");
  }
}
