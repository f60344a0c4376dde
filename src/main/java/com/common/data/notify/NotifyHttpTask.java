package com.common.data.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.AppUtils;
import com.common.b.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户请求: 1 注册, 2 登录, 3 重置密码 (ACTION 00000013)
 */
public final class NotifyHttpTask extends Thread {
	private Context context;
	private Handler handler;
	private int action;
	private String phone, password, code;

	public NotifyHttpTask(Context context, Handler hdl, int action, String phone, String password, String code) {
		super();
		this.context = context;
		handler = hdl;
		this.action = action;
		this.phone = phone;
		this.password = password;
		this.code = code;
	}

	/**
	 * Always returns false. A second call throws IllegalThreadStateException from start, and that
	 * is only logged.
	 */
	public final boolean startRequest() {
		try {
			start();
		} catch (Exception ee) {
			AppUtils.logDebug("P13_Ex:", ee.getMessage());
		}
		return false;
	}

	@Override
	public final void run() {
		super.run();
		// The Looper is needed for loop below. Calling quitSafely before loop lets loop return
		// once the messages already due are handled.
		Looper.prepare();
		// P1 carries the action, and the same number goes to send as type, so the reply's arg1
		// tells the caller which action finished.
		send(context, handler, "P13", "00000013", phone, "ACTION=00000013&P0=" + phone + "&P1=" + action
				+ "&P2=" + password + "&P3=" + code, action);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

	/**
	 * Posts the request (one retry when the reply is shorter than 5 characters) and reports to the
	 * handler: 200 when ORESULT's resCode is 800000, obj = its TOKEN when it has one, else resMSG;
	 * otherwise -501 (no network) or -1, obj = resMSG or a failure text. arg1 is the caller's type.
	 */
	static void send(Context context, Handler handler, String endpoint, String action, String uid, String param, int type) {
		// The message starts as the failure reply. Only a resCode of 800000 turns what into 200,
		// so any parse error keeps -1 with this text.
		Message msg = handler.obtainMessage(-1, type, 0, "数据加载失败，请稍候重试！");
		if (NetworkUtils.isNetworkConnected(context) && NetworkUtils.getNetworkGeneration(context) > 99) {
			String ret = IClient.post(context, endpoint, action, uid, param);
			// A reply under 5 characters counts as no answer and is posted once more. The second
			// reply is used whatever its length.
			if (ret.length() < 5) {
				ret = IClient.post(context, endpoint, action, uid, param);
			}
			try {
				JSONObject object = new JSONObject(new JSONArray(ret).getJSONObject(0).getString("ORESULT"));
				// resMSG is read before the code check, so a refused request still carries the
				// server's text.
				msg.obj = object.getString("resMSG");
				if (object.getString("resCode").equals("800000")) {
					msg.what = 200;
					if (object.has("TOKEN")) {
						msg.obj = object.getString("TOKEN");
					}
				}
			} catch (Exception e) {
				AppUtils.logDebug(endpoint + "_RESPONSE", e.getMessage());
			}
		} else {
			msg.what = -501;
			msg.obj = "网络连接失败，请检查网络设置！";
		}
		handler.sendMessage(msg);
	}
}
