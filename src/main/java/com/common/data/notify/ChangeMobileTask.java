package com.common.data.notify;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.common.AppUtils;

/**
 * 更换手机号 (ACTION 00000015) with the codes sent to both numbers. The result goes to the
 * handler as NotifyHttpTask.send reports it, arg1 = 0.
 */
public final class ChangeMobileTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private Handler handler;
	private String oldMobile, newMobile, oldCode, newCode;

	public ChangeMobileTask(Context context, Handler hdl, String oldMobile, String newMobile, String oldCode, String newCode) {
		this.context = context;
		handler = hdl;
		this.oldMobile = oldMobile;
		this.newMobile = newMobile;
		this.oldCode = oldCode;
		this.newCode = newCode;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		String uid = AppUtils.getUid(context);
		// The values are sent unencoded, so they must not contain '&' or '='. arg1 is always 0.
		NotifyHttpTask.send(context, handler, "P15", "00000015", uid, "ACTION=00000015&P0=" + uid + "&P1=" + oldMobile
				+ "&P2=" + newMobile + "&P3=" + oldCode + "&P4=" + newCode, 0);
		return null;
	}
}
