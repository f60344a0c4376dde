/*
 * Runs one configuration request off the caller's thread and turns the outcome into a single
 * handler message. The codes are: 9999 when no request was sent; -1 for no network, a network
 * generation of 99 or below, a short or failing response, or a parse error; 1000007 when ORESULT
 * is missing or holds resCode 1000007; and 101 with an IndexTriple built from OP, ADIP and NTYPE.
 * A looper is prepared and then quit and entered, so the thread ends once queued work is handled.
 */
package com.common.data.notify;

import android.os.Looper;
import android.os.Message;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.pub.net.all.IndexTriple;

import org.json.JSONArray;
import org.json.JSONObject;

final class ConfigThread extends Thread {
	final ConfigRequester owner;
	public ConfigThread(ConfigRequester configRequester) {
		super();
		owner =  configRequester;
	}
	
	@Override
	public final void run() {
		super.run();
		Looper.prepare();	
		if (NetworkUtils.isNetworkConnected(owner.context)) {
			// Try Network
			if (NetworkUtils.getNetworkGeneration(owner.context) > 99){
				String response=owner.fetchConfig();
				if(response.equals("9999")){
					if (owner.handler != null)
						owner.handler.sendEmptyMessage(9999);							
				} else {
					// A failed request yields "0000" (length 4), which is below 5, so one more
					// attempt follows after one second.
					if (response == null || response.length() < 5){
						try {
							Thread.sleep(1000);
						} catch (Exception ex) {
						}
						response=owner.fetchConfig();
					}
					// Fewer than 10 characters, or "00009" found past the first character, counts
					// as failure; a match at index 0 is not caught by indexOf > 0.
					if(response == null || response.length() < 10 || response.indexOf("00009")>0){
						if (owner.handler != null)
							owner.handler.sendEmptyMessage(-1);							
					} else {
						try {
							// The body must be a JSON array whose first object holds the ORESULT
							// string, itself JSON text.
							JSONArray jsonArray = new JSONArray(response);
							JSONObject focusInfo = jsonArray.getJSONObject(0);
							IndexTriple config = new IndexTriple();
							String all = focusInfo.getString("ORESULT");
							if (all == null)
							{		
								//未匹配到，停止请求广告	
								if (owner.handler != null)
									owner.handler.sendEmptyMessage(1000007);							
								return;
							}					
							if(all.indexOf("resCode\":\"1000007")>0){
								//停止请求广告	
								if (owner.handler != null)
									owner.handler.sendEmptyMessage(1000007);							
								return;
							}					
							// Unlike the other branches this assumes a handler; if it is null the
							// exception reaches the outer catch, which then sends nothing.
							Message msg = owner.handler.obtainMessage();
							try {
								JSONObject result=new JSONObject(all);
								// OP, ADIP and NTYPE fill state, position and tab; if any of them is
								// missing the message carries -1 instead of 101.
								config.setState(result.getInt("OP"));
								config.setPosition(result.getInt("ADIP"));
								config.setTab(result.getInt("NTYPE"));
								result=null;
								msg.what = 101;
								msg.obj = config;
							} catch (Exception e) {
								AppUtils.logDebug("P4_t1:", e.getMessage());
								msg.what = -1;
							}			
							// The message goes out one second after parsing, whether it carries
							// 101 or -1.
							try {
								Thread.sleep(1000);
							} catch (Exception ex) {
							}
							owner.handler.sendMessage(msg);
						} catch (Exception e) {
							AppUtils.logDebug("p4_RESPONSE**1", e.getMessage());
							if (owner.handler != null)
								owner.handler.sendEmptyMessage(-1);							
						}
					}
				}
				// Cleared only on the path where a request was attempted.
				owner.settings=null;
			}else{
		if (owner.handler != null)
			owner.handler.sendEmptyMessage(-1);							
			}
				
			}else{
		if (owner.handler != null)
			owner.handler.sendEmptyMessage(-1);							
			}				
				// quitSafely lets loop() return once messages already queued are handled, so run()
				// ends right after.
				Looper.myLooper().quitSafely();
				Looper.loop();
	}
}
