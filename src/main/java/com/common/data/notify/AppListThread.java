package com.common.data.notify;

import android.os.Looper;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.pub.ui.all.AppItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Worker of ItemPoster: fills owner.itemList with the apps of the reply and reports 100, -1 (obj =
 * message text), 1000007 or -501.
 */
final class AppListThread extends Thread {
	final ItemPoster owner;

	public AppListThread(ItemPoster owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		// The Looper lets code on this thread that needs one run. quitSafely before loop() makes
		// loop() deliver what is already due and return, so the thread ends.
		Looper.prepare();
		if (NetworkUtils.isNetworkConnected(owner.context)
				&& NetworkUtils.getNetworkGeneration(owner.context) > 99) {
			String ret = owner.postItemRequest();
			// A null reply, or one under 5 characters such as a 4-character code, is tried once
			// more after one second.
			if (ret == null || ret.length() < 5) {
				try {
					Thread.sleep(1000);// retry
				} catch (Exception ex) {
				}
				ret = owner.postItemRequest();
			}
			// This text is reported as -1 if parsing fails. Any resCode other than 1000007 or
			// 800000 replaces it with the server's resMSG.
			String message = "数据错误";
			try {
				JSONObject obj = new JSONArray(ret).getJSONObject(0);
				JSONObject object = new JSONObject(obj.getString("ORESULT"));
				String code = object.getString("resCode");
				message = object.getString("resMSG");
				if (code.equals("1000007")) {
					// A null message stops the -1 report below.
					message = null;
					ItemPoster.notifyHandler(owner, 1000007);
				} else if (code.equals("800000")) {
					JSONArray content = obj.getJSONArray("CONTENT");
					// The list is cleared only on success. A field error partway through leaves it
					// partly filled, and 100 is not sent.
					owner.itemList.clear();
					for (int i = 0; i < content.length(); i++) {
						JSONObject jobj = content.getJSONObject(i);
						AppItem item = new AppItem();
						item.setAppId(jobj.getString("appId"));
						item.setPackageName(jobj.getString("packageName"));
						item.setName(jobj.getString("name"));
						item.setAuthor(jobj.getString("author"));
						item.setVersion(jobj.getString("version"));
						item.setDownloads(jobj.getString("downloads"));
						item.setSize(jobj.getString("size"));
						item.setIconPath(jobj.getString("icon"));
						// SS and SS2 must be integers; a missing field makes the whole reply count
						// as an error.
						item.setDownloadCount(jobj.getInt("SS"));
						item.setDownloadLimit(jobj.getInt("SS2"));
						owner.itemList.add(item);
					}
					ItemPoster.notifyHandler(owner, 100);
					message = null;
				}
			} catch (Exception ex) {
				AppUtils.logDebug("P6_RESPONSE**1", ex.getMessage());
			}
			if (message != null && owner.handler != null) {
				owner.handler.sendMessage(owner.handler.obtainMessage(-1, message));
			}
		} else {
			// -501 means no usable network; no request is sent.
			ItemPoster.notifyHandler(owner, -501);
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
