/*
 * Background thread that polls the update service every 200 ms and forwards its progress and state
 * to the activity's progress handler. It stops when the service is cancelled, reports a negative
 * state or reaches 100.
 */
package com.renrorix.ui;

import android.os.Message;

final class VerUpdateProgressThread extends Thread {
	final VerUpdateActivity activity;

	VerUpdateProgressThread(final VerUpdateActivity a) {
		activity = a;
	}

	public final void run() {
		Message msg;
		int progress, state;
		while (true) {
			// A cancel flag or progress above 100 ends the loop before any message is sent.
			if (activity.updater.service.cancelled
					|| activity.updater.service.progress > 100) {
				break;
			}
			progress = activity.updater.service.progress;
			state = activity.updater.service.state;
			msg = activity.progressHandler.obtainMessage();
			msg.arg1 = progress;
			msg.arg2 = state;
			activity.progressHandler.sendMessage(msg);
			// The message is sent before these checks, so the handler still receives the final
			// failed or 100% reading.
			if (state < 0) {
				break;
			}
			if (progress == 100) {
				// installApk runs on this background thread, not on the UI thread.
				activity.installApk();
				break;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// An interrupt is only logged, and polling then continues.
				e.printStackTrace();
			}

		}

	}
}
