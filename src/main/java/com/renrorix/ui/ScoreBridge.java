package com.renrorix.ui;

/**
 * Receives page events and hands them to the activity's handler for execution as a ScoreEventTask.
 */
final class ScoreBridge
{
  final ScoreActivity activity;

  ScoreBridge(ScoreActivity paramScoreActivity)
  {
    this.activity = paramScoreActivity;
  }

  // Hands the event over to the activity's handler thread
  @android.webkit.JavascriptInterface
  public final void Execute(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    this.activity.handler.post(new ScoreEventTask(this, paramInt, paramString1, paramString2, paramString3, paramString4, paramString5));
  }
}
