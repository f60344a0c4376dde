/*
 * Runs the completion report off the caller's thread. With a connection and a network generation
 * above 99, it posts up to three times and stores the parsed score under SCORE. It then marks the
 * ad's rows so the ad is neither shown nor offered again, sends scoreMessage, and waits five
 * seconds before ending.
 */
package com.common.data.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.b.NetworkUtils;
import com.renrorix.data.AdRepository;

import org.json.JSONArray;
import org.json.JSONObject;

final class ScoreThread extends Thread {
	final ScoreNotifier owner;
	public boolean active = false;
	private Context context=null;
	private String adId = "";
	private String uid = "";
	private String state ="";
	private PrefStore settings;
	private Handler handler = null;	

	public ScoreThread(ScoreNotifier scoreNotifier, Context ctx, Handler handler,String id, String uid, String state) {
		super();
		this.owner = scoreNotifier;
		// A separate store used only to write SCORE.
		settings = new PrefStore(ctx);
		this.handler = handler;
		this.context = ctx;
		this.adId = id;
		this.uid = uid;
		this.state = state;
	}
	
	@Override
	public final void run() {
		super.run();
		// A looper is prepared; at the end it is quit and entered, so it handles what the work
		// posted and the thread then ends.
		Looper.prepare();	
				
		if(NetworkUtils.isNetworkConnected(context)){
			//Try Network
			if (NetworkUtils.getNetworkGeneration(context) > 99){
				String response = owner.sendPost(adId, uid, state);		
				// "0000" from a failed post is four characters, so retries follow after one and
				// then three seconds.
				if (response == null || response.length() < 5){
					try {
						Thread.sleep(1000);
					} catch (Exception ex) {
					}
					response = owner.sendPost(adId, uid, state);		
				}
				if (response == null || response.length() < 5) {
					try {
						Thread.sleep(3000);
					} catch (Exception ex) {
					}
					response = owner.sendPost(adId, uid, state);
				}
				try {							
					
					JSONArray jsonArray = new JSONArray(response);
					JSONObject focusInfo = jsonArray.getJSONObject(0);
					String all = focusInfo.getString("STATUS");
					// STATUS must exceed five characters; otherwise no score is stored and no rows
					// are changed.
					if (all != null && all.length() > 5) {
						int score=ScoreNotifier.parseScore(all);			
						// Overwrites any earlier SCORE; a failed parse stores 0.
						settings.putInt("SCORE", score);
						
						//更新状态为不可重复申请，不展示
						AdRepository ad = new AdRepository(owner.context);
						try {
							// The ad id comes from the owner, and each single quote is doubled so
							// the SQL literal stays closed; every row with that ad_id gets
							// click1=1 and vrec=1.
							ad.execRaw("update ad_content_table set click1=1,vrec=1 where ad_id='"+String.valueOf(owner.adId).replace("'", "''")+"'");
						} catch (Exception ex) {
						} finally {
							ad = null;
						}										
					}				
				} catch (Exception e) {
					AppUtils.logDebug("p2_RESPONSE**1", e.getMessage());
				}
				// Sent after any attempted report, so the message alone does not show whether a
				// score was stored.
				if (handler != null) {
					try {
						handler.sendEmptyMessage(owner.scoreMessage);
					} catch (Exception e) {					
					}
				}	
				try {
					// The thread stays alive five more seconds after notifying before its looper
					// is quit.
					Thread.sleep(5000);
				} catch (InterruptedException e) {				
					AppUtils.logDebug("P2_run:", e.getMessage());
				}
				settings=null;			
			}
		}				
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
