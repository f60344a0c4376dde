/*
 * Runs one upload per message on the scheduler's worker looper. It takes the current log file,
 * posts it with the scheduler's endpoint and form data, and deletes the file only when a 200
 * response yields a body.
 */
package com.talderio.report.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talderio.report.sdk.log.LogFileStore;

import java.io.File;
import java.io.IOException;

final class UploadHandler extends Handler{
	final UploadScheduler owner;

	public UploadHandler(UploadScheduler owner, Looper looper) {
		super(looper);
		this.owner = owner;

	}
	
	@Override
	public void handleMessage(Message msg) {
		File file = LogFileStore.getInstance(owner.context).getLogFile();
		if(file == null)
		{
			owner.running = false;
			return;
		}
		try {
			String result = MultipartUploader.upload(owner.endpoint, owner.formData, file);
			if (result != null) {
				LogFileStore.getInstance(owner.context).deleteLogFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cleared on every path, exceptions included, so that a later schedule call can post
			// again.
			owner.running = false;
		}
	}

}
