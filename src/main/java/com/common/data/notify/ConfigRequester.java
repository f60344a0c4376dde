/*
 * Builds and posts a configuration request (action 00000004) carrying the ad id, the stored UID, a
 * user tag, a type code, an extra string and a flag, and returns the raw response body. The
 * constructor reads UID from PrefStore once. restart() starts a ConfigThread that calls
 * fetchConfig() and turns the result into a handler message. fetchConfig() returns "9999" when
 * device data is too short, "0000" on any exception, and otherwise the response lines joined
 * together. ConfigThread reads context and handler directly and clears settings.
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

/**
 * 获取配置信息
 */
public final class ConfigRequester {	
	/**
	 * The worker started by restart(); it is null before the first restart and again after
	 * reset().
	 */
	ConfigThread thread;
	private String uid = "";
	Context context = null;
	DeviceInfoCollector deviceInfo = null;
	PrefStore settings;	
	private String adId;
	private String userTag;
	private int typeCode;
	private int flag;
	private String extra;
	Handler handler = null;

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param handler 处理器
	 * @param id 广告ID
	 * @param userTag 用户TAG
	 * @param typeCode 类型
	 */
	public ConfigRequester(Context context, Handler handler, String id,String userTag, int typeCode, String extra,int flag) {
		this.context = context;
		settings = new PrefStore(context);
		adId = id;
		this.userTag = userTag;
		this.typeCode = typeCode;
		this.flag = flag;
		this.extra = extra;
		this.handler = handler;
		// UID is read once here; settings serves only this read and is nulled on the next line, so
		// later code sees null in it.
		uid = settings.getString("UID");
		settings = null;
	}

	/**
	 * POST数据 提交
	 */
	final String fetchConfig() {
		// A fresh collector is built and filled on every call, so the headers carry current
		// values; the finally block drops it again.
		deviceInfo = new DeviceInfoCollector(context);
		deviceInfo.collect();
		if (deviceInfo == null) {
			
		} else {
			// With device data shorter than 10 characters no request is sent; the caller
			// reports 9999 to the handler.
			if (deviceInfo.getDeviceData().length() < 10) {				
				deviceInfo = null;					
			} else {
				HttpURLConnection connection = null;
				try {
					// Values are concatenated as given, so a null field is sent as the text null.
					String param = "ACTION=00000004&P1=" + adId
							+ "&P2=" + uid + "&P3="
							+ userTag + "&P4=" + typeCode 
							+ "&P5=" + extra
							+ "&P6=" + flag;						
					
					int timeout = 30 * 1000;
					
					// Each "*" in the notify URL becomes "/", each "?" becomes ":" plus the port
					// from IClient.serverPort, and the path suffix interfacermP4 is appended.
					URL url=new URL(IClient.NotifyUrl(context,AppUtils.getDeviceId(context)).
							replaceAll("\\*", "/").replace("?",":"+IClient.serverPort(context,deviceInfo.getDeviceId3(),deviceInfo.getTimestamp())) + "interfacermP4");						
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestProperty("Pragma", "no-cache");
					connection.setRequestProperty("Charset", "UTF-8");
					connection.setRequestProperty("Accept-Charset", "utf-8");
					// Only the read timeout is set; connecting uses the connection's default
					// timeout.
					connection.setReadTimeout(timeout);	
					connection.setRequestProperty("X-CHANNEL-ID",
							deviceInfo.getChannelId());
					connection.setRequestProperty("X-ACTION-ID", "00000004");
					connection.setRequestProperty("X-TM-ID", deviceInfo.getTimestamp());
					connection.setRequestProperty("User-Agent", deviceInfo.getUserAgent());	
					
					connection.setRequestProperty("X-UA-CODE",deviceInfo.getSignature());
					connection.setRequestProperty("X-NETWORK",NetworkUtils.getNetworkName(context));
					connection.setRequestProperty("X-NETTYPE",NetworkUtils.getNetworkLabel(context));
					// The signature takes the timestamp from its sixth character on; a timestamp
					// shorter than five characters throws here, and the catch turns that into
					// "0000".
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

					// Lines are appended without separators, so any line breaks in the response
					// body are lost.
					BufferedReader bufferReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = bufferReader.readLine()) != null) {
						sb.append(line);
					}
					bufferReader.close();
					return sb.toString();
				} catch (Exception e) {
					AppUtils.logDebug("P4_getdata:", e.getMessage());
					// Any failure, including an error status that makes getInputStream throw,
					// gives "0000"; at four characters ConfigThread sees it as too short and
					// retries once.
					return "0000";
				} finally {
					if (connection != null)
						connection.disconnect();
					// Runs after either return above, so deviceInfo is null again once the call
					// ends.
					deviceInfo = null;
				}
			}
		}
		// Reached only when the device-data length check sent no request.
		return "9999";
	}

	/**
	 * 复位
	 */
	public final void reset() {
		// Only drops references; a worker that is already running keeps going and still calls back
		// into this object.
		settings = null;
		deviceInfo = null;
		thread=null;
	}

	/**
	 * 重新启动 获取配置服务
	 */
	public final boolean restart() {
		try {
			// An exception from stopping the old worker is logged and the method still goes on to
			// start a new one; it returns false early only if that logging itself throws.
			if(thread!=null){
				thread.stop();
				thread=null;
			}
		} catch (Exception ex) {	
		try {
			AppUtils.logDebug("P4_Ex:", ex.getMessage());
		} catch (Exception e) {			
			AppUtils.logDebug("P4_Ex:", e.getMessage());
			return false;
		}
		}		
		try {
			thread = new ConfigThread(this);
			thread.start();
		} catch (Exception e) {
		AppUtils.logDebug("P4_Ex:", e.getMessage());
		}
		// Returns false whether or not the worker started, so the value can't show success.
		return false;		
	}
}
