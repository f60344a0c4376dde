/*
 * Runs the overdue check off the caller's thread and talks to no handler; its only effects are on
 * files and stored ad records. It requires a connection and a network generation above 99. It
 * posts the status up to three times, reads STATUS from the first object of the JSON array it gets
 * back, and for type "201" with a score of -1 deletes the ad's image and thumbnail files and then
 * its record.
 */
package com.common.data.notify;

import android.content.Context;
import android.os.Looper;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;

import org.json.JSONArray;
import org.json.JSONObject;

final class OverdueThread extends Thread {
	final OverdueChecker owner;
	private Context context = null;
	private String adId = "";	
	private String state = "";
	
	public OverdueThread(OverdueChecker overdueChecker, Context ctx,String id, String type) {
		super();
		this.owner = overdueChecker;
		this.context = ctx;
		this.adId = id;		
		this.state = type;
	}

	@Override
	public final void run() {
		super.run();
		Looper.prepare();
		
		if (NetworkUtils.isNetworkConnected(context)) {
			// Try Network
			if (NetworkUtils.getNetworkGeneration(context) > 99) {
				String response = owner.sendPost(adId, owner.uid, state);
				// Retries follow after one second and then three seconds, each only while the
				// reply is shorter than five characters, as "0000" is.
				if (response == null || response.length() < 5) {
					try {
						Thread.sleep(1000);
					} catch (Exception ex) {
					}
					response = owner.sendPost(adId, owner.uid, state);
				}
				if (response == null || response.length() < 5) {
					try {
						Thread.sleep(3000);
					} catch (Exception ex) {
					}
					response = owner.sendPost(adId, owner.uid, state);
				}

				try {
					JSONArray jsonArray = new JSONArray(response);
					JSONObject focusInfo = jsonArray.getJSONObject(0);
					String all = focusInfo.getString("STATUS");

					// STATUS must be longer than five characters before it is parsed as JSON; a
					// score of 0 means it could not be parsed, and nothing is done.
					if (all != null && all.length() > 5) {
						int score = OverdueChecker.parseScore(all);
						if (score != 0) {
							if (state.equals("201")) {
								if (score == -1) {
									// 过期：删除文件和记录
									AdRepository ad = new AdRepository(owner.context);
									AdItem model = new AdItem();
									try {
										ad = new AdRepository(owner.context);
										// A null result means no stored record for this ad id, so
										// nothing is deleted.
										model = ad.findByAdId(adId);
										if (model != null) {
											boolean _isdel = OverdueChecker.deleteFiles(model.imgLocalPath, model.thumbLocalPath);
											// The record is removed only after deleteFiles reports
											// true, so a null path leaves the record in place.
											if (_isdel)
												ad.deleteById(model.id);
										}
									} catch (Exception ex) {
										AppUtils.logDebug("P2_overdue:", ex.getMessage());
									} finally {
										ad = null;
										model = null;
									}
								}
							}else if(state.equals("101")){
							}
						}
					}
				} catch (Exception e) {
					AppUtils.logDebug("RESPONSE**1", e.getMessage());
				}
				// Cleared only when a request was attempted.
				owner.settings = null;
			}
		}
		// The looper handles what the check posted, then the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
