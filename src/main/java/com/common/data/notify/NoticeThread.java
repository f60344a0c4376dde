package com.common.data.notify;

import android.os.Looper;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.b.NetworkUtils;
import com.pub.net.all.NoticeItem;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Worker of NotifyRequest. Feedback (type 0) reports 100 when sent, 103 when the server refuses
 * it and 99 on failure; the notice requests report 100 or -1.
 */
final class NoticeThread extends Thread {
	final NotifyRequest owner;

	public NoticeThread(NotifyRequest owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		Looper.prepare();
		// Defaults: feedback reports 99 on failure, notice requests report -1.
		int code = owner.type == 0 ? 99 : -1;
		if (NetworkUtils.isNetworkConnected(owner.context) && NetworkUtils.getNetworkGeneration(owner.context) > 99) {
			try {
				String uid, action, param;
				if (owner.type == 0) {
					// Feedback reads UID from the prefs rather than owner.uid.
					uid = new PrefStore(owner.context).getString("UID");
					action = "00000011";
					param = "ACTION=00000011&P0=" + uid + "&P1=" + owner.clientId + "&P2="
							+ URLEncoder.encode(owner.contact, "UTF-8") + "&P3=" + URLEncoder.encode(owner.content, "UTF-8");
				} else {
					uid = owner.uid;
					action = "00000010";
					param = "ACTION=00000010&P0=" + uid + "&P1=" + owner.type + "&P2=" + owner.groupId;
				}
				// The leading zeros are dropped: "00000011" gives "P11", and "00000010" gives
				// "P10".
				String endpoint = "P" + Integer.parseInt(action);
				String ret = IClient.post(owner.context, endpoint, action, uid, param);
				// post never returns null; a reply under 5 characters is retried once, with no
				// delay.
				if (ret.length() < 5) {
					ret = IClient.post(owner.context, endpoint, action, uid, param);
				}
				JSONObject obj = new JSONArray(ret).getJSONObject(0);
				JSONObject object = new JSONObject(obj.getString("ORESULT"));
				if (object.getString("resCode").equals("800000")) {
					// Only type 100 reads the list; the other notice types just report 100.
					if (owner.type == 100) {
						JSONArray content = obj.getJSONArray("CONTENT");
						owner.notices.getItems().clear();
						for (int i = 0; i < content.length(); i++) {
							JSONObject jobj = content.getJSONObject(i);
							NoticeItem item = new NoticeItem();
							item.setId(jobj.getString("id"));
							item.setTitle(jobj.getString("title"));
							item.setMessage(jobj.getString("message"));
							item.setReadFlag(jobj.getString("readFlag"));
							item.setType(jobj.getInt("type"));
							owner.notices.getItems().add(item);
						}
						// unreadCount is read from ORESULT, not from the array element.
						owner.notices.setUnreadCount(object.getString("unreadCount"));
					}
					code = 100;
				} else if (owner.type == 0) {
					code = 103;
				}
			} catch (Exception e) {
				AppUtils.logDebug("P10_RESPONSE**1", e.getMessage());
			}
		}
		// Exactly one message is sent, whatever happened above.
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(code);
		}
		// quitSafely before loop() makes loop() deliver what is already due and return, so the
		// thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
