/*
 * Wakes every minute in a background loop. When the network is up, it decides whether
 * NotifyManager should start a sync, and it stores the time of each sync in seconds under
 * LASTTIMESTAMP. running must be set true before start(). requestStop() clears it and interrupts
 * the sleep.
 */
package com.renrorix.data;

import android.content.Context;
import android.os.Looper;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.b.NetworkUtils;
import com.common.data.notify.IClient;
import com.common.data.notify.NotifyManager;

/**
 * 
 * 广告通知定时检查类
 * 
 *
 */

public final class UpdateCheckThread extends Thread {

	public boolean running = false;

	private String logTag = "T2";
	private Context context;
	private NotifyManager notifyClient;
	private AdRepository repository;
	private int loopCount = -1;
	private PrefStore prefs;
	private Thread thread;	
	int nrt, wifiSwitch;
	long lastTimestamp, nowSeconds, elapsed;
	public UpdateCheckThread(Context c) {
		context = c;
		notifyClient = new NotifyManager(c);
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
			prefs = new PrefStore(context);
			loopCount++;
			lastTimestamp = prefs.getLong("LASTTIMESTAMP");
			// A check runs on the first pass (loopCount 0), once loopCount passes 29, or when the
			// stored timestamp is below 10. After a sync, the counter restarts at 1.
			if (NetworkUtils.isNetworkConnected(context)&&(loopCount > 29 || loopCount == 0 || lastTimestamp < 10)) {
				wifiSwitch = prefs.getIntSafe("WIFI");
				nowSeconds = System.currentTimeMillis() / 1000;
				AppUtils.logDebug(logTag, String.format("AAA_lastTimeStamp:[%d]upsi[%d]wifisw[%d]", lastTimestamp, loopCount,wifiSwitch));
				nrt = prefs.getInt2("NRT");
				// A stored NRT below 3590 seconds is replaced by IClient.defaultNRT().
				if (nrt < 3590)
					nrt = IClient.defaultNRT();
				int type2Count = 0;
				elapsed = nowSeconds - lastTimestamp;
				if(NetworkUtils.getNetworkGeneration(context)!=100&&wifiSwitch == 1){
					try {
						repository = new AdRepository(context);
						type2Count = repository.getType2Count();
					} catch (Exception e) {

					} finally {
						repository = null;
					}

				}
				// Syncs when more than nrt seconds have passed or fewer than two type-2 records
				// exist. type2Count stays 0, and so forces a sync, unless the generation check and
				// WIFI == 1 both pass and the query succeeds.
				if (elapsed > nrt || type2Count < 2) {
					notifyClient.startSync();
					loopCount = 1;
					prefs.putLong("LASTTIMESTAMP", System.currentTimeMillis()/1000);
				}else{
					AppUtils.logDebug(logTag, String.format("FFFF_lastTimeStamp:[%d]upsi[%d]wifisw[%d]", lastTimestamp, loopCount,wifiSwitch));
				}
			}
			if (loopCount > 59)
				loopCount = 1;
			prefs=null;
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				AppUtils.logDebug(logTag, e.getMessage());
			}
		}

		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
