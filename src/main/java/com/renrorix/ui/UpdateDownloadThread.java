package com.renrorix.ui;

import android.os.Looper;

/**
 * Downloads the update off the UI thread.
 */
final class UpdateDownloadThread extends Thread {
	final UpdateVerServ service;
	String url, apkPath, savePath;
	
	public UpdateDownloadThread(final UpdateVerServ service, final String apkPath, final String url, final String savePath) {
		this.service = service;
		this.url = url;		
		this.savePath = savePath;
		this.apkPath = apkPath;
	}	
	
	@Override
	public final void run() {
		super.run();
	    // 准备一个消息队列
		Looper.prepare();
		try {
			UpdateVerServ.download(service, this.apkPath, this.url, this.savePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The looper is quit first, so loop() handles what was posted and the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
