package com.talderio.report.sdk.log;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 记录日志: init() 后未捕获的异常写入 LogFileStore 的日志文件
 */
public final class LogStore implements Thread.UncaughtExceptionHandler {
	private static LogStore instance;
	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	private LogStore(Context context) {
		// The application context, since this instance lasts as long as the process.
		this.context = context.getApplicationContext();
	}

	public static synchronized LogStore getInstance(Context context) {
		if (instance == null) {
			instance = new LogStore(context);
		}
		return instance;
	}

	/**
	 * Call once: a second call makes previous this instance, and uncaughtException would then call
	 * itself without end.
	 */
	public final void init() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public final void uncaughtException(Thread thread, Throwable ex) {
		// Write failures are swallowed so the previous handler still runs.
		try {
			StringWriter text = new StringWriter();
			text.write(System.currentTimeMillis() + " " + thread.getName() + "\n");
			ex.printStackTrace(new PrintWriter(text));
			LogFileStore.getInstance(context).append(text.toString());
		} catch (Exception e) {
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
