/*
 * Reports that an ad task is done (state "200") so that ScoreThread can store the score returned.
 * The constructor reads UID and collects device info. startFetch() hands context, handler, ad id,
 * UID and "200" to a ScoreThread, which calls sendPost() and parseScore() and then sends
 * scoreMessage to the handler. sendPost() posts action 00000002 to the interfacermP2 path and
 * returns the joined body, or "0000" on failure.
 */
package com.common.data.notify;

import android.content.Context;
import android.os.Handler;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.b.NetworkUtils;
import com.pub.net.all.DeviceInfoCollector;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 推送结果（获得实际积分）
 */
public final class ScoreNotifier {
	Context context = null;
	/**
	 * The message code ScoreThread sends after each attempted report, whether or not a score was
	 * parsed.
	 */
	int scoreMessage = 101;
	private String uid = "";
	/**
	 * Read by ScoreThread to pick the row it updates.
	 */
	String adId = "";
	DeviceInfoCollector deviceInfo = null;
	private PrefStore settings;
	private Handler handler = null;

	/**
	 * 构造函数
	 * @param ctx 上下文
	 * @param handler 处理器
	 * @param id 广告ID
	 */
	public ScoreNotifier(Context ctx, Handler handler, String id) {
		this.context = ctx;
		settings = new PrefStore(ctx);
		adId = id;				
		deviceInfo = new DeviceInfoCollector(ctx);
		deviceInfo.collect();
		this.handler = handler;
		// Unlike the other constructors, settings is kept here.
		uid = settings.getString("UID");
	}

	/**
	 * post data to server
	 * 提交数据到服务器
	 * @param id 广告ID
	 * @param uid 用户ID
	 * @param state 状态
	 * @return return Json string 返回JSON文本
	 */
	final String sendPost(String id, String uid, String state) {
		HttpURLConnection connection = null;
		// Preset so that a failure anywhere in the try still returns "0000".
		String result = "0000";
		deviceInfo = new DeviceInfoCollector(context);
		deviceInfo.collect();
		try {					
			// P3 is "200" when called through startFetch().
			String param = "ACTION=00000002&P1=" + id + "&P2=" + uid
					+ "&P3=" + state;
			
			int timeout = 30 * 1000;
			// "*" becomes "/", each "?" becomes ":" plus the port from IClient.serverPort, and
			// interfacermP2 is appended.
			URL url=new URL(IClient.NotifyUrl(context,AppUtils.getDeviceId(context)).
					replaceAll("\\*", "/").replace("?",":"+IClient.serverPort(context,deviceInfo.getDeviceId3(),deviceInfo.getTimestamp())) + "interfacermP2");			
			
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("Pragma", "no-cache");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Accept-Charset", "utf-8");
			connection.setReadTimeout(timeout);	
			
			connection.setRequestProperty("X-CHANNEL-ID",deviceInfo.getChannelId());
			connection.setRequestProperty("X-ACTION-ID", "00000002");
			connection.setRequestProperty("X-TM-ID", deviceInfo.getTimestamp());
			connection.setRequestProperty("User-Agent", deviceInfo.getUserAgent());	
			
			connection.setRequestProperty("X-UA-CODE",deviceInfo.getSignature());
			
			connection.setRequestProperty("X-NETWORK",NetworkUtils.getNetworkName(context));
			connection.setRequestProperty("X-NETTYPE",NetworkUtils.getNetworkLabel(context));			
			// A timestamp shorter than five characters makes substring throw, and the catch
			// returns "0000".
			connection.setRequestProperty("X-SIGNATURE", IClient.requestSignature(context,
					AppUtils.getDeviceId(context), deviceInfo.getSignature(), deviceInfo.getTimestamp()
							.substring(5)));
			
			connection.setRequestProperty("X-USER-SIGNATURE", IClient.userSignature(context,uid,AppUtils.getToken(context),deviceInfo.getTimestamp(),deviceInfo.getDeviceId3()));

			connection.setRequestProperty("X-MOBILE", uid);			
			connection.setUseCaches(false);

			if (param.length() > 1) {
				PrintWriter out = new PrintWriter(connection.getOutputStream());
				out.write(param);
				out.flush();
				out.close();
			}

			// Lines are joined without separators.
			BufferedReader bufferReader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = bufferReader.readLine()) != null) {
				sb.append(line);
			}
			bufferReader.close();
			result = sb.toString();
		} catch (Exception e) {
			result = "0000";
			AppUtils.logDebug("P2_getdata:", e.getMessage());
		} finally {
			if (connection != null)
				connection.disconnect();
			deviceInfo = null;
		}
		return result;
	}

	/**
	 * 获得积分
	 */
	static int parseScore(String response) {
		// Parses an object such as {"SS":"120"} into 120; bad JSON, a missing SS or non-numeric
		// text is logged and gives 0.
		int score = 0;
		try {
			
			JSONObject json = new JSONObject(response);
			String sValue=json.getString("SS");
			if(sValue != null && sValue.length() > 0){
				score=Integer.valueOf(sValue);
			}
		} catch (Exception e) {
			AppUtils.logDebug("P2_gS:", e.getMessage());
		}
		return score;
	}

	/**
	 * 提交前的准备
	 */
	public final boolean startFetch() {
		try {
			// UID is the value read in the constructor; the state is always "200" on this path.
			ScoreThread threadSend = new ScoreThread(this, context, handler, adId, uid, "200");
			threadSend.start();
		} catch (Exception e) {
			AppUtils.logDebug("P2_ex:", e.getMessage());
		}
		// Returns false even when the thread started.
		return false;
	}
}
