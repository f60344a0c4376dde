/*
 * Posts an action 00000002 status report for one ad and supplies the helpers OverdueThread uses on
 * the reply. The constructor stores the ad id and request type and reads UID from PrefStore.
 * startOverdueCheck() hands these to an OverdueThread, which calls sendPost() up to three times,
 * passes the STATUS text to parseScore(), and calls deleteFiles() when an ad has expired.
 * sendPost() returns the joined response body, or "0000" when the request fails.
 */
package com.common.data.notify;

import android.content.Context;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.b.NetworkUtils;
import com.pub.net.all.DeviceInfoCollector;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 检测过期
 */
public final class OverdueChecker {

	Context context = null;

	/**
	 * Read directly by OverdueThread as the P2 value of each post.
	 */
	String uid = "";
	private String adId = "";
	private String state = "";

	DeviceInfoCollector deviceInfo = null;
	PrefStore settings;

	/**
	 * 构造
	 * @param ctx 上下文
	 * @param adID 广告ID
	 * @param type 请求类型
	 */
	public OverdueChecker(Context ctx, String adID, String type) {
		this.context = ctx;
		// This collector is replaced by the one sendPost() builds, so the values sent come from
		// the time of each post.
		deviceInfo = new DeviceInfoCollector(ctx);
		adId = adID;
		state = type;
		deviceInfo.collect();
		settings = new PrefStore(ctx);
		uid = settings.getString("UID");
		settings = null;
	}

	/**
	 * 提交数据
	 * @param Id 广告ID
	 * @param uid 用户ID
	 * @param state 状态
	 */
	final String sendPost(String Id, String uid, String state) {
		HttpURLConnection connection = null;
		String val = "";
		deviceInfo = new DeviceInfoCollector(context);
		deviceInfo.collect();
		
		try {
			// P3 carries the request type; OverdueThread acts on replies only when it is "201".
			String param = "ACTION=00000002&P1=" + Id + "&P2=" + uid
					+ "&P3=" + state;
			
			int timeout = 30 * 1000;
			// Same URL rule as the other requests: "*" to "/", "?" to ":" plus the port, then the
			// suffix interfacermP2.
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
			// The timestamp must have at least five characters or substring throws and the post
			// yields "0000".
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

			// Response lines are joined without separators before being returned.
			BufferedReader bufferReader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = bufferReader.readLine()) != null) {
				sb.append(line);
			}
			bufferReader.close();
			val = sb.toString();
		} catch (Exception e) {
			// "0000" is four characters, below the length of 5 that makes OverdueThread retry.
			val = "0000";
			AppUtils.logDebug("P2_NR:", e.getMessage());
		} finally {
			if (connection != null)
				connection.disconnect();
			deviceInfo = null;
		}
		return val;
	}

	/**
	 * 删除文件
	 * @param f1 文件一
	 * @param f2 文件二
	 * @return 是否删除
	 */
	static boolean deleteFiles(String f1, String f2) {
		// The result is true whenever no exception occurs, even if a file was missing or delete()
		// returned false; a null path makes new File throw, so the method gives false.
		boolean _isdel = false;
		try {
			File file2 = new File(f1);
			File file3 = new File(f2);
			if (file2.exists())
				file2.delete();			
			if (file3.exists())
				file3.delete();
			_isdel=true;
		} catch (Exception e) {
		}
		return _isdel;
	}

	/**
	 * 获得积分
	 * @param response 接受的响应
	 * @return 分数
	 */
	static int parseScore(String response) {
		// Expects a JSON object whose SS value is a decimal string; for example {"SS":"-1"} gives
		// -1, while bad JSON, a missing SS or non-numeric text is logged and gives 0.
		int score = 0;
		try {
			JSONObject json = new JSONObject(response);
			String sValue = json.getString("SS");
			if (sValue != null && sValue.length() > 0) {
				score = Integer.valueOf(sValue);
			}
		} catch (Exception e) {
			AppUtils.logDebug("P2_gS:", e.getMessage());
		}
		return score;
	}

	/**
	 * 检测是否过期
	 * @return 布尔值
	 */
	public final boolean startOverdueCheck() {
		try {
			OverdueThread threadSend = new OverdueThread(this, context, adId,state);
			threadSend.start();
		} catch (Exception e) {
			AppUtils.logDebug("P2_NR_EX:", e.getMessage());
		}
		// Returns false even when the thread started.
		return false;
	}
}
