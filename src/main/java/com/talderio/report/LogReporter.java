package com.talderio.report;

import android.content.Context;
import android.util.Log;

import com.talderio.report.sdk.log.LogStore;
import com.talderio.report.log.NetworkUtil;
import com.talderio.report.upload.FormData;
import com.talderio.report.upload.UploadScheduler;

/**
 * Life Cycle:
 * </p>
 * 1. Client init LogReporter.
 * </p>
 * 2. Client record logs.
 * </p>
 * 3. Client call LogReporter.send().
 *
 */
public class LogReporter {
	private static final String tag = LogReporter.class.getName();

	/** Context of application, initialized in init*/
	private static Context appContext = null;
	private static String endpoint;
	private static FormData pendingData;
	private static boolean initialized = false;

	/** Send log file to report server and delete logs if server accepted it.*/
	public static void send() {
		// Both values come only from init(); before it runs, send() logs a hint and does nothing.
		if (appContext == null || endpoint == null){
			Log.d(tag, "please check if init() or not");
			return;
		}
		// Without a network or upload permission the call is dropped, not queued; logs stay until
		// a later send().
		if (NetworkUtil.isNetworkAvailable(appContext) && NetworkUtil.isUploadAllowed(appContext)) {
			// pendingData is set to null in init() and nothing shown assigns it, so only the log
			// file part is posted.
			UploadScheduler.getInstance(appContext).schedule(endpoint, pendingData);
        }
	}

	/**
	 * Must be initialized before any log record.
	 * @param context The context of application.
	 * @param endpoint The address of the report server.
	 */
	public static void init(Context context, String endpoint) {
		// Only the first call with a non-null context takes effect; later calls keep the first
		// endpoint.
		if(context == null || initialized){
			return;
		}
		LogReporter.endpoint = endpoint;
		LogReporter.appContext = context;
		LogReporter.pendingData = null;
		LogStore.getInstance(context).init();
		initialized = true;
	}
}
