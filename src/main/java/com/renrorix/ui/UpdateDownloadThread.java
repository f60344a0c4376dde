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
		// loop() blocks, so the thread keeps running until its looper is quit.
		Looper.loop();
	}
}
