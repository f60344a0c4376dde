/*
 * Holds one event from a ScoreBridge, an id plus up to five string params, and when run switches
 * on the id to act on the bridge's ScoreActivity. The actions are opening a URL or the address
 * screen, loading data, showing an error, submitting an exchange, deleting an address, animating
 * the root layout, or a delayed finish. Any exception from a branch is caught and turned into the
 * generic tip_operation message.
 */
package com.renrorix.ui;

import android.content.Context;
import android.view.View;

import com.common.AppUtils;

final class ScoreEventTask implements Runnable {
	final ScoreBridge bridge;
	private final int eventId;
	private final String param1, param2, param3, param4, param5;
	
	ScoreEventTask(final ScoreBridge bridge, final int eventId, final String param1,
					final String param2, final String param3, final String param4, final String param5) {
		this.bridge = bridge;
		this.eventId = eventId;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
		this.param4 = param4;
		this.param5 = param5;
	}
	
	@Override
	public void run() {
		try {
			// Each id reads only some of the params: 901 uses param1, 920 and 997 use param2, 998
			// uses all five, 951 uses param1 (the address id).
			switch (eventId) {
			case 901:
				ScoreActivity.openOtherUrl(this.bridge.activity, this.param1);
				break;
			case 920:
				this.bridge.activity.loadData(this.param2);
				break;
			// 995 hides the root layout and plays the zoom-out animation on it, while 996 makes it
			// visible again and plays the zoom-in animation.
			case 995:
				this.bridge.activity.rootLayout.setVisibility(View.GONE);
				this.bridge.activity.rootLayout.setAnimation(this.bridge.activity.zoomOutAnimation);
				this.bridge.activity.zoomOutAnimation.start();
				break;
			case 996:
				this.bridge.activity.rootLayout.setVisibility(View.VISIBLE);
				this.bridge.activity.rootLayout.setAnimation(this.bridge.activity.zoomInAnimation);
				this.bridge.activity.zoomInAnimation.start();
				break;
			case 997:
				this.bridge.activity.showErrorDialog(this.param2);
				break;
			case 998:
				ScoreActivity.submitExchange(this.bridge.activity, this.param1, this.param2, this.param3, this.param4, this.param5);
				break;
			case 999:
				this.bridge.activity.finishDelayed();
				break;
			case 950:
				// The page's "add address": the address screen, which refreshes this page's list.
				ScoreActivity.openScorePc(this.bridge.activity);
				break;
			case 951:
				ScoreActivity.deleteAddress(this.bridge.activity, this.param1);
				break;
			// Unknown ids are ignored, so the task then does nothing.
			default:
				break;
			}			
		} catch (Exception e) {
			// Showing the fallback message is guarded on its own, so a failure there is swallowed
			// and the first exception's stack trace still prints.
			try {
				final Context context = this.bridge.activity.getBaseContext();
				AppUtils.showMessage(context, "提示:", this.bridge.activity.getString(R.string.tip_operation));
			} catch (Exception e1) {
			}
			e.printStackTrace();
		}
	}
}
