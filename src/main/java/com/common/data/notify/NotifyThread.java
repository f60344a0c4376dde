package com.common.data.notify;

import android.os.Looper;
import android.os.Message;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.b.NetworkUtils;
import com.common.b.StorageUtils;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Worker of NotifyManager; job is the ACTION number: 1 启动检查, 3 广告同步, 7 我的订制广告.
 */
final class NotifyThread extends Thread {
	final NotifyManager owner;
	private int job;

	public NotifyThread(NotifyManager owner, int job) {
		super();
		this.owner = owner;
		this.job = job;
	}

	@Override
	public final void run() {
		super.run();
		Looper.prepare();
		Message msg = Message.obtain();
		// Job 1 defaults to 101 (no network). Other jobs report -1 for every failure.
		msg.what = job == 1 ? 101 : -1;
		if (NetworkUtils.isNetworkConnected(owner.context) && NetworkUtils.getNetworkGeneration(owner.context) > 99) {
			String uid = new PrefStore(owner.context).getString("UID");
			// For example, job 7 gives action "00000007" and endpoint "P7".
			String action = "0000000" + job;
			String ret = IClient.post(owner.context, "P" + job, action, uid, "ACTION=" + action + "&P0=" + uid);
			// A reply under 5 characters is retried once, after one second.
			if (ret.length() < 5) {
				try {
					Thread.sleep(1000);// retry
				} catch (Exception ex) {
				}
				ret = IClient.post(owner.context, "P" + job, action, uid, "ACTION=" + action + "&P0=" + uid);
			}
			// The exact reply "9999" is checked before the length test. For job 1 it reports -99.
			if (ret.equals("9999")) {
				msg.what = job == 1 ? -99 : -1;
			} else if (ret.length() < 12 || ret.indexOf("0000") < 0) {
				msg.what = job == 1 ? 102 : -1;
			} else {
				try {
					JSONObject obj = new JSONArray(ret).getJSONObject(0);
					JSONObject object = new JSONObject(obj.getString("ORESULT"));
					// This is set before the code check, so a parsed reply with another resCode
					// reports -98 for job 1.
					msg.what = job == 1 ? -98 : -1;
					if (object.getString("resCode").equals("800000")) {
						if (job == 1) {
							msg.what = 100;
						} else if (job == 7) {
							msg.obj = parseOrders(obj.getJSONArray("CONTENT"));
							msg.what = 100;
						} else {
							// Job 3 leaves what at -1 even on success. Its result is the stored
							// ads, not the message.
							syncAds(obj.getJSONArray("CONTENT"));
						}
					}
				} catch (Exception e) {
					AppUtils.logDebug("P" + job + "_RESPONSE**1", e.getMessage());
					// A parse failure, or any exception from parseOrders or syncAds, reports 103
					// for job 1.
					msg.what = job == 1 ? 103 : -1;
				}
			}
		}
		if (owner.handler != null) {
			owner.handler.sendMessage(msg);
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

	/**
	 * 我的订制广告
	 */
	private ArrayList<AdItem> parseOrders(JSONArray content) throws Exception {
		ArrayList<AdItem> items = new ArrayList<AdItem>();
		AdRepository repository = new AdRepository(owner.context);
		for (int i = 0; i < content.length(); i++) {
			JSONObject jobj = content.getJSONObject(i);
			AdItem item = new AdItem();
			item.id = jobj.getInt("id");
			item.adId = jobj.getString("adId");
			item.title = jobj.getString("title");
			item.adUrl = jobj.getString("adUrl");
			item.imgUrl = jobj.getString("imageUrl");
			item.income = jobj.getInt("income");
			item.saved = jobj.getInt("state");
			// an ad stored here is toggled in its own row (AdRepository.setSaved)
			AdItem local = repository.findByAdId(item.adId);
			// Only ads found by adId take the local values. Others keep the server's id and state.
			if (local != null) {
				item.id = local.id;
				item.saved = local.saved;
			}
			items.add(item);
		}
		return items;
	}

	/**
	 * Downloads each ad's picture and thumbnail into the sdcard folder and stores the ads whose
	 * pictures arrived; then asks the server about the stored ads that have ended (OverdueChecker).
	 */
	private void syncAds(JSONArray content) throws Exception {
		// initSdPath is called before getSdcardPath reads the folder path.
		StorageUtils.initSdPath(owner.context);
		String dir = StorageUtils.getSdcardPath() + "renrorix/";
		ArrayList<AdItem> items = new ArrayList<AdItem>();
		for (int i = 0; i < content.length(); i++) {
			// A missing field in any ad throws out of syncAds before insertAds, so nothing from
			// this reply is stored.
			JSONObject jobj = content.getJSONObject(i);
			AdItem item = new AdItem();
			item.adId = jobj.getString("adId");
			item.mType = jobj.getInt("mType");
			item.title = jobj.getString("title");
			item.imgUrl = jobj.getString("imgUrl");
			item.thumbImg = jobj.getString("thumbImg");
			item.adUrl = jobj.getString("adUrl");
			item.startTime = jobj.getString("startTime");
			item.endTime = jobj.getString("endTime");
			item.imgLocalPath = dir + item.adId + ".jpg";
			// Files are named by adId: adId "a1" gives a1.jpg and a1_t.jpg.
			item.thumbLocalPath = dir + item.adId + "_t.jpg";
			// An ad is kept only when both downloads succeed. The thumbnail is not fetched when
			// the picture fails.
			if (download(item.imgUrl, item.imgLocalPath) && download(item.thumbImg, item.thumbLocalPath)) {
				items.add(item);
			}
		}
		new AdRepository(owner.context).insertAds(items);
		// 过期广告: 服务器确认(201, SS -1)后删除文件和记录
		ArrayList expired = new AdRepository(owner.context).queryExpiredAds();
		for (int i = 0; i < expired.size(); i++)
			new OverdueChecker(owner.context, ((AdItem) expired.get(i)).adId, "201").startOverdueCheck();
	}

	/**
	 * Returns true only when the whole body was copied. Connecting may take 8 s, and each read may
	 * take 30 s.
	 */
	private static boolean download(String url, String path) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(new File(path));
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			AppUtils.logDebug("P3_download", e.getMessage());
			return false;
		} finally {
			// disconnect runs whether or not the copy succeeded.
			if (connection != null)
				connection.disconnect();
		}
	}
}
