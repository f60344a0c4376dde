package com.talderio.report.sdk.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志文件: files/report/report.log
 */
public final class LogFileStore {
	private static LogFileStore instance;
	private File file;

	private LogFileStore(Context context) {
		// The application context keeps this singleton from holding an activity.
		file = new File(context.getApplicationContext().getFilesDir(), "report/report.log");
	}

	public static synchronized LogFileStore getInstance(Context context) {
		if (instance == null) {
			instance = new LogFileStore(context);
		}
		return instance;
	}

	// 没有待发送的日志时返回 null
	public final File getLogFile() {
		// Null for a missing or empty file, so an empty log is never sent.
		return file.exists() && file.length() > 0 ? file : null;
	}

	public final void deleteLogFile() {
		file.delete();
	}

	/**
	 * Synchronized so appends from several threads do not interleave; FileWriter needs the report
	 * directory to exist.
	 */
	final synchronized void append(String text) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file, true);
		writer.write(text);
		writer.close();
	}
}
