package com.common.b;

import android.os.Handler;

/**
 * 每秒向handler发送一次 what=0, arg1=已过秒数, 直到 stopTicking()
 */
public final class TimeTickThread extends Thread {
	private Handler handler;
	private volatile boolean ticking = true;

	public TimeTickThread(Handler handler) {
		this.handler = handler;
	}

	public final void run() {
		int seconds = 0;
		while (ticking) {
			try {
				// stopTicking's interrupt ends this sleep at once.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			seconds++;
			// Rechecked after the sleep so no tick is sent after stopTicking. arg1 is 1 after the
			// first second.
			if (ticking) {
				handler.sendMessage(handler.obtainMessage(0, seconds, 0));
			}
		}
	}

	public final void stopTicking() {
		ticking = false;
		interrupt();
	}
}
