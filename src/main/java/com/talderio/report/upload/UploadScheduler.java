package com.talderio.report.upload;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

public class UploadScheduler {
	private static final String tag = UploadScheduler.class.getName();
	private static UploadScheduler instance;
	private static volatile UploadHandler handler;

	Context context;
	private HandlerThread thread;
	private volatile Looper looper;
	String endpoint;
	FormData formData;
	volatile boolean running = false;

	private UploadScheduler(Context context) {
		// Keeps the application context so the singleton holds no activity.
		this.context = context.getApplicationContext();
		thread = new HandlerThread(tag + ":HandlerThread");
		thread.start();
	}

	public static synchronized UploadScheduler getInstance(Context context) {
		if (instance == null) {
			instance = new UploadScheduler(context);
		}
		return instance;
	}

	/**
	 * Each call replaces endpoint, formData and the handler, even while an upload is running.
	 */
	public final void schedule(String endpoint, FormData formData) {
		this.endpoint = endpoint;
		this.formData = formData;
		// getLooper() blocks until the started thread has its looper.
		looper = thread.getLooper();
		handler = new UploadHandler(this, looper);
		// running keeps a second message from being posted before the handler clears it; it is set
		// before the post, so the handler's clear always comes after it.
		if (thread != null && !running) {
			running = true;
			handler.sendMessage(handler.obtainMessage());
		}
	}

}
