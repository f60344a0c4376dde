package com.common.data.notify;

import android.content.Context;
import android.os.Handler;

import com.common.AppUtils;

/**
 * 启动检查 (startWorker, ACTION 00000001), 我的订制广告 (startAdFetch, ACTION 00000007) 和 广告同步
 * (startSync, ACTION 00000003); each runs on a NotifyThread.
 */
public final class NotifyManager {
	Context context;
	Handler handler;

	/**
	 * Without a handler the jobs still run but report nothing.
	 */
	public NotifyManager(Context context) {
		this(context, null);
	}

	public NotifyManager(Context context, Handler hdl) {
		this.context = context;
		handler = hdl;
	}

	/**
	 * 启动检查: 100 成功; -99 设备验证失败; -98 服务器拒绝; 101 无网络; 102 无应答; 103 应答错误.
	 */
	public final boolean startWorker() {
		// The job numbers are the ACTION numbers. NotifyThread builds "0000000" + job, so 7 gives
		// "00000007", and only one-digit jobs give eight digits.
		return startJob(1);
	}

	/**
	 * 我的订制广告: 100 with obj = ArrayList of AdItem, or -1.
	 */
	public final boolean startAdFetch() {
		return startJob(7);
	}

	/**
	 * 广告同步: new ads are stored with their pictures; nothing is reported.
	 */
	public final boolean startSync() {
		return startJob(3);
	}

	/**
	 * Always returns false. A failed start is only logged.
	 */
	private boolean startJob(int job) {
		try {
			new NotifyThread(this, job).start();
		} catch (Exception ee) {
			AppUtils.logDebug("P" + job + "_Ex:", ee.getMessage());
		}
		return false;
	}
}
