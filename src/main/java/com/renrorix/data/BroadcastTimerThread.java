/*
 * Sends one broadcast Intent over and over from a background loop; the Intent is built once in the
 * constructor from IClient.ACTION1 and the device id. setRunning(true) must be called before
 * start(), or run() finds running false and ends at once. requestStop() clears the flag and
 * interrupts the 5010 ms sleep so the loop can end early.
 */
package com.renrorix.data;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.common.AppUtils;
import com.common.data.notify.IClient;

/**
 * 
 * 广告通知发送类
 * 
 *
 */
public final class BroadcastTimerThread extends Thread {
	private boolean running = false;

	private int tick = 0;

	private int interval = 10;

	private Context context;

	private Thread thread;
	
	Intent intent;
	public BroadcastTimerThread(Context c) {
		context = c;
		intent=new Intent(IClient.ACTION1(context,AppUtils.getDeviceId(context)),null);
	}
	public final void setLongInterval(){
		interval=60;
	}
	public final void setRunning(boolean b){
		running=b;
	}
	public final void resetCounter() {
		tick = 0;
	}

	public final void requestStop() {
		running = false;
		if (thread != null) {
			thread.interrupt();
		}
	}

	// thread main method
	public final void run() {
		super.run();
		Looper.prepare();

		thread = Thread.currentThread();

		while (running) {
			tick++;

			// The broadcast goes out every interval + 1 ticks. With the default of 10 that is 11 ×
			// 5010 ms, about 55 s. After setLongInterval it is 61 ticks, about 306 s.
			if (tick > interval) {
				tick = 0;
				context.sendBroadcast(intent);
			}

			try {
				Thread.sleep(5010);
			} catch (InterruptedException e) {
			}

		}

		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
