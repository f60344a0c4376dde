package com.common.data.notify;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * 向原手机号(2)或新手机号(3)发送验证码 (ACTION 00000012, P1 = 2|3); the result goes to the
 * handler as NotifyHttpTask.send reports it, arg1 = 2|3.
 */
public final class SendCodeTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private Handler handler;
	private String mobile;
	private int type;

	public SendCodeTask(Context context, Handler hdl, String mobile, int type) {
		this.context = context;
		handler = hdl;
		this.mobile = mobile;
		this.type = type;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		// type goes out as P1 and comes back as arg1, so one handler can tell the old-number reply
		// from the new-number reply.
		NotifyHttpTask.send(context, handler, "P12", "00000012", mobile, "ACTION=00000012&P0=" + mobile + "&P1=" + type, type);
		return null;
	}
}
