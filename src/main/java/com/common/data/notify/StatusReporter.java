package com.common.data.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.AppUtils;

/**
 * 获取短信验证码 (ACTION 00000012); type "1" 注册, "2" 重置密码
 */
public final class StatusReporter extends Thread {
	private Context context;
	private Handler handler;
	private String phone, type;

	public StatusReporter(Context context, Handler hdl, String phone, String type) {
		super();
		this.context = context;
		handler = hdl;
		this.phone = phone;
		this.type = type;
	}

	/**
	 * Always returns false. A second call throws from start, and that is only logged.
	 */
	public final boolean startRequest() {
		try {
			start();
		} catch (Exception ee) {
			AppUtils.logDebug("P12_Ex:", ee.getMessage());
		}
		return false;
	}

	@Override
	public final void run() {
		super.run();
		Looper.prepare();
		// arg1 is always 0 here. type travels only in P1, so the message cannot tell a
		// registration code from a reset code.
		NotifyHttpTask.send(context, handler, "P12", "00000012", phone, "ACTION=00000012&P0=" + phone + "&P1=" + type, 0);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
