package com.renrorix.ui;

import android.os.Looper;

/**
 * Downloads the update off the UI thread.
 */
final class UpdateDownloadThread extends Thread {
	final UpdateVerServ service;
	String apkUrl, tempName, apkName;
	
	public UpdateDownloadThread(final UpdateVerServ service, final String apkUrl, final String tempName, final String apkName) {
		this.service = service;
		this.tempName = tempName;		
		this.apkName = apkName;
		this.apkUrl = apkUrl;
	}	
	
	@Override
	public final void run() {
		super.run();
	    // 准备一个消息队列
		Looper.prepare();
		try {
			UpdateVerServ.download(service, this.apkUrl, this.tempName, this.apkName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The looper is quit first, so loop() handles what was posted and the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
