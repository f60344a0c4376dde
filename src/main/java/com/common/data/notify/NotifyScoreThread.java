/*
 * Runs one profile request through NotifyRequester2 on its own thread and turns the reply into a
 * WeightedLabel for the owner's Handler. Message 500 carries the label. 9999 reports short device
 * data, -501 a failed network check, -502 a reply too short or lacking "000", and -503 a parse
 * failure.
 */
package com.common.data.notify;

import android.os.Looper;
import android.os.Message;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.pub.net.all.WeightedLabel;

import org.json.JSONArray;
import org.json.JSONObject;

final class NotifyScoreThread extends Thread {
	final NotifyRequester2 owner;

	public NotifyScoreThread(NotifyRequester2 owner) {
		super();
		this.owner = owner;

	}

	@Override
	public final void run() {
		super.run();
		Looper.prepare();

		if (NetworkUtils.isNetworkConnected(owner.context)
				&& NetworkUtils.getNetworkGeneration(owner.context) > 99) {

			String response = owner.requestNotify();

			if (response.equals("9999")) {
				try {
					if (owner.handler != null)
						owner.handler.sendEmptyMessage(9999);
				} catch (Exception e) {

				}
			} else {

				// A reply under 5 characters gets one retry after a one-second pause.
				if (response == null || response.length() < 5) {
					try {
						Thread.sleep(1000);// retry
					} catch (Exception ex) {
					}
					response = owner
							.requestNotify();
				}
				// Parsing needs at least 12 characters with "000" somewhere in them; the
				// 4-character "0000" from a failed request ends as -502.
				if (response != null && response.length() >= 12 && response.indexOf("000") >= 0) {
					try {
						JSONArray gtJson = new JSONArray(response);
						JSONObject jsonObtain = gtJson.getJSONObject(0);
						WeightedLabel label = new WeightedLabel();
						String resultObt = jsonObtain.getString("ORESULT");
						Message msg = null;
						try{
							// If ORESULT parses but status or uscore is missing, the same message
							// is still sent, with what set to -503 and no label.
							msg = owner.handler.obtainMessage();
							JSONObject result = new JSONObject(resultObt);
							label.setStatus(result
									.getString("status"));
							label.setBalance(result
									.getDouble("uscore"));
							msg.what = 500;
							msg.obj = label;
						} catch (Exception ex) {
							AppUtils.logDebug("P5_RUN:", ex.getMessage());
							msg.what = -503;
						}
						owner.handler.sendMessage(msg);
					} catch (Exception ex) {
						AppUtils.logDebug("P5_RESPONSE**1", ex.getMessage());
						try{
							if (owner.handler != null)
								owner.handler
									.sendEmptyMessage(-503);
						} catch (Exception e) {

						}
					}
				} else {
					try{
						if (owner.handler != null)
							owner.handler.sendEmptyMessage(-502);
					} catch (Exception e) {

					}

				}

			} // 9999
		} else {
			try{
				if (owner.handler != null)
					owner.handler.sendEmptyMessage(-501);
			} catch (Exception e) {

			}
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
