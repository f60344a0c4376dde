package com.renrorix.data;

import android.content.Context;
import android.os.Looper;

import com.common.b.CacheCleaner;

/**
 * 
 * 程序启动初始化线程
 * 
 *
 */

public final class InitThread extends Thread {

	private Context context;

	private Thread thread;

	public InitThread(Context c) {
		context = c;
	}

	/**
	 * Clears the cache first and then the AdRepository records; the looper is then quit, so the
	 * thread ends.
	 */
	public final void run() {
		super.run();
		Looper.prepare();
		thread = Thread.currentThread();
		CacheCleaner.clearCache(context);
		new AdRepository(context).clearAll();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
