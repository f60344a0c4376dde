package com.common.data.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.b.NetworkUtils;
import com.renrorix.data.TaskItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户中心请求 (ACTION 00000009): type "100" 新手任务列表, "102" 绑定性别 (value = 0|1|2),
 * "104" 读取用户信息.
 */
public final class NotifyRequester extends Thread {
	private Context context;
	private Handler handler;
	private String value, type;

	public NotifyRequester(Context context, Handler hdl, String value, String type) {
		super();
		this.context = context;
		handler = hdl;
		this.value = value;
		this.type = type;
	}

	/**
	 * Always returns false. A second call throws from start, and that is only logged.
	 */
	public final boolean startRequest() {
		try {
			start();
		} catch (Exception ee) {
			AppUtils.logDebug("P9_Ex:", ee.getMessage());
		}
		return false;
	}

	@Override
	public final void run() {
		super.run();
		Looper.prepare();
		Message msg = Message.obtain();
		msg.what = -1;
		// Without a connection, or when the generation is 99 or less, nothing is posted and the
		// handler gets what -1.
		if (NetworkUtils.isNetworkConnected(context) && NetworkUtils.getNetworkGeneration(context) > 99) {
			String uid = new PrefStore(context).getString("UID");
			// For example, type "102" with value "1" gives ACTION=00000009&P0=<uid>&P1=102&P2=1.
			String param = "ACTION=00000009&P0=" + uid + "&P1=" + type + "&P2=" + value;
			String ret = IClient.post(context, "P9", "00000009", uid, param);
			// A reply under 5 characters is posted once more. The second reply is used whatever
			// its length.
			if (ret.length() < 5) {
				ret = IClient.post(context, "P9", "00000009", uid, param);
			}
			try {
				// CONTENT is read from this first object, beside ORESULT, not from inside ORESULT.
				JSONObject obj = new JSONArray(ret).getJSONObject(0);
				JSONObject object = new JSONObject(obj.getString("ORESULT"));
				if (object.getString("resCode").equals("800000")) {
					// Every type other than "100" is read as a sex reply. A reply without SEX
					// throws and leaves -1.
					if (type.equals("100")) {
						// 任务列表
						ArrayList<TaskItem> items = new ArrayList<TaskItem>();
						JSONArray content = obj.getJSONArray("CONTENT");
						// A missing field in any task throws, which drops the whole list and
						// leaves what -1.
						for (int i = 0; i < content.length(); i++) {
							JSONObject jobj = content.getJSONObject(i);
							TaskItem item = new TaskItem();
							item.setTitle(jobj.getString("title"));
							item.setReward(jobj.getString("reward"));
							item.setStatus(jobj.getInt("status"));
							item.setPackageName(jobj.getString("packageName"));
							item.setProgress(jobj.getInt("progress"));
							item.setClassName(jobj.getString("className"));
							item.setPictureId(jobj.getInt("pictureId"));
							items.add(item);
						}
						msg.what = 100;
						msg.obj = items;
					} else {
						// 性别
						msg.what = 999;
						msg.arg1 = object.getInt("SEX");
					}
				}
			} catch (Exception e) {
				AppUtils.logDebug("P9_RESPONSE**1", e.getMessage());
			}
		}
		// Without a handler the result is dropped.
		if (handler != null) {
			handler.sendMessage(msg);
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
