package com.renrorix.ui;

/**
 * Receives page events and hands them to the activity's handler for execution as a ScoreEventTask.
 */
final class ScoreBridge
{
  final ScoreActivity activity;

  ScoreBridge(ScoreActivity activity)
  {
    this.activity = activity;
  }

  // Hands the event over to the activity's handler thread
  @android.webkit.JavascriptInterface
  public final void Execute(int eventId, String param1, String param2, String param3, String param4, String param5)
  {
    this.activity.handler.post(new ScoreEventTask(this, eventId, param1, param2, param3, param4, param5));
  }
}
