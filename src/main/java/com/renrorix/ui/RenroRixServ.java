package com.renrorix.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renrorix.data.InitThread;
import com.renrorix.data.UpdateCheckThread;

/**
 * 消息服务: 创建时先做启动初始化(清缓存和旧广告), 再运行广告通知定时检查
 */
public class RenroRixServ extends Service {

	UpdateCheckThread checkThread;

	public IBinder onBind(Intent intent) {
		return new RenroRixBinder(this);
	}

	public void onCreate() {
		super.onCreate();
		// Init runs on its own thread, at the same time as the check thread started below.
		new InitThread(this).start();
		checkThread = new UpdateCheckThread(this);
		// running is set before start so that the check loop runs from its first pass.
		checkThread.running = true;
		checkThread.start();
	}

	public void onDestroy() {
		super.onDestroy();
		checkThread.requestStop();
	}

}
