package com.common.data.notify;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.common.AppUtils;

/**
 * 绑定手机号 (ACTION 00000014): type "0" sends a code to newMobile, "1" binds newMobile with the
 * code. The result goes to the handler as NotifyHttpTask.send reports it, arg1 = 0|1.
 */
public final class BindMobileTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private Handler handler;
	private String mobile, newMobile, code, type;

	public BindMobileTask(Context context, Handler hdl, String mobile, String newMobile, String code, String type) {
		this.context = context;
		handler = hdl;
		this.mobile = mobile;
		this.newMobile = newMobile;
		this.code = code;
		this.type = type;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		String uid = AppUtils.getUid(context);
		NotifyHttpTask.send(context, handler, "P14", "00000014", uid, "ACTION=00000014&P0=" + uid + "&P1=" + type
				+ "&P2=" + mobile + "&P3=" + newMobile + "&P4=" + code, Integer.parseInt(type));
		return null;
	}
}
