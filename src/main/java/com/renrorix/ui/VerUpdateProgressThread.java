package com.renrorix.ui;

import android.os.Message;

/**
 * Polls the update service every 200 ms and forwards progress to the UI handler.
 */
final class VerUpdateProgressThread extends Thread {
	final VerUpdateActivity activity;

	VerUpdateProgressThread(final VerUpdateActivity a) {
		activity = a;
	}

	public final void run() {
		Message msg;
		int i, s;
		while (true) {
			// Stops once cancelled or when progress passes 100.
			if (activity.updater.service.cancelled
					|| activity.updater.service.progress > 100) {
				break;
			}
			i = activity.updater.service.progress;
			s = activity.updater.service.state;
			msg = activity.errorHandler.obtainMessage();
			msg.arg1 = i;
			msg.arg2 = s;
			activity.errorHandler.sendMessage(msg);
			// The state is posted before breaking, so the UI still sees the failure.
			if (s < 0) {
				break;
			}
			// Install starts only at exactly 100, from this thread.
			if (i == 100) {
				activity.installApk();
				break;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}
}
