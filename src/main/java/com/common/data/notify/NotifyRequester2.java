/*
 * Sends the user's profile fields to the notify server with action 00000005 and passes the raw
 * reply to a NotifyScoreThread for parsing. startWorker and setDataAndStart both interrupt and
 * drop any current worker, then start a new NotifyScoreThread that calls requestNotify on its own
 * thread. setDataAndStart first swaps in a new UserProfile. The uid read from PrefStore at
 * construction signs the request and fills X-MOBILE, and the thread reports results as Handler
 * messages.
 */
package com.common.data.notify;

import android.content.Context;
import android.os.Handler;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.b.NetworkUtils;
import com.pub.net.all.DeviceInfoCollector;
import com.pub.net.all.UserProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NotifyRequester2 {
	DeviceInfoCollector deviceInfo = null;
	Context context;
	private UserProfile userProfile;
	private String uid = "";
	Handler handler = null;
	NotifyScoreThread worker;

	public NotifyRequester2(Context context, Handler hdl, UserProfile uInfo) {
		this.context = context;
		userProfile = uInfo;
		uid=new PrefStore(context).getString("UID");
		this.handler = hdl;
	}

	/**
	 * Returns "9999" when the collected device data is under 10 characters, which the thread
	 * reports as message 9999; returns "0000" on any exception, and otherwise the reply with its
	 * line breaks removed.
	 */
	final String requestNotify() {

		String ret = null;
		deviceInfo = new DeviceInfoCollector(context);
		deviceInfo.collect();
		if (deviceInfo.getDeviceData().length() < 10) {
			deviceInfo = null;
			ret = "9999";
		} else {
			HttpURLConnection connection = null;
			try {
				// The profile fields fill P100 (remark) and then P0 to P8 in order; String.format
				// writes "null" for any null field.
				String param = String.format("ACTION=%s&P100=%s&P0=%s&P1=%s&P2=%s&P3=%s&P4=%s&P5=%s&P6=%s&P7=%s&P8=%s",
						"00000005", userProfile.getRemark(),
						userProfile.getNickname(), userProfile.getAvatar(),
						userProfile.getGender(),userProfile.getBirthday(),userProfile.getCity(),userProfile.getProvince(),
						userProfile.getCountry(),userProfile.getPhone(),userProfile.getZipCode());

				String theUrl = IClient.NotifyUrl(context,AppUtils.getDeviceId(context));
				// Every '*' becomes '/', and every '?' becomes ':' followed by the server port.
				theUrl = theUrl.replaceAll("\\*", "/");
				theUrl = theUrl.replace(
						"?",
						":"
								+ IClient.serverPort(context,
										deviceInfo.getSecret(),
										deviceInfo.getTmId()));
				URL url = new URL(theUrl + "interfacermP5");

				connection = (HttpURLConnection) url.openConnection();

				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestProperty("Pragma", "no-cache");
				connection.setRequestProperty("Charset", "UTF-8");
				connection.setRequestProperty("Accept-Charset", "utf-8");
				connection.setReadTimeout(30000);
				connection.setRequestProperty("X-CHANNEL-ID",
						deviceInfo.getChannelId());
				connection.setRequestProperty("X-ACTION-ID", "00000005");

				connection.setRequestProperty("X-TM-ID", deviceInfo.getTmId());
				connection.setRequestProperty("User-Agent",
						deviceInfo.getUserAgent());
				connection.setRequestProperty("X-UA-CODE",
						deviceInfo.getUaCode());
				connection.setRequestProperty("X-NETWORK",NetworkUtils.getNetworkName(context));
				connection.setRequestProperty("X-NETTYPE",NetworkUtils.getNetworkLabel(context));

				connection.setRequestProperty("X-SIGNATURE",IClient.requestSignature(context,
						AppUtils.getDeviceId(context), deviceInfo.getUaCode(),
						deviceInfo.getTmId().substring(5)));
				connection.setRequestProperty("X-USER-SIGNATURE",IClient.userSignature(context,uid,
						AppUtils.getToken(context), deviceInfo.getTmId(),
						deviceInfo.getSecret()));
				connection.setRequestProperty("X-MOBILE", uid);

				connection.setUseCaches(false);

				if (param.length() > 1) {
					PrintWriter out = new PrintWriter(
							connection.getOutputStream());
					out.write(param);
					out.flush();
					out.close();
				}
				BufferedReader in = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				while ((inputLine = in.readLine()) != null)
					response.append(inputLine);

				in.close();
				ret = response.toString();

			} catch (Exception exx) {
				ret = "0000";
				AppUtils.logDebug("P4_GETDATA:", exx.getMessage());
			} finally {
				if (connection != null)
					connection.disconnect();
				// deviceInfo is dropped after each request, so the next call collects it again.
				deviceInfo = null;
			}
		}
		return ret;
	}


	/**
	 * interrupt() only sets the old thread's flag, and that thread is not joined, so it may still
	 * finish and post to the handler; the return value is always false.
	 */
	public final boolean startWorker() {
		try {
			try {
				if (worker != null) {
					worker.interrupt();
					worker = null;
				}
			} catch (Exception ee) {
				AppUtils.logDebug("P5_Ex:", ee.getMessage());
			}
			worker = new NotifyScoreThread(this);
			worker.start();
		} catch (Exception ee) {
			AppUtils.logDebug("P4_Ex:", ee.getMessage());
		}
		return false;
	}

	/**
	 * The profile is replaced before the new worker starts, so its request sends the new fields;
	 * the return value is always false.
	 */
	public final boolean setDataAndStart(UserProfile uInfo) {
		userProfile = uInfo;
		try {
			try {
				if (worker != null) {
					worker.interrupt();
					worker = null;
				}
			} catch (Exception ee) {
				AppUtils.logDebug("P5_Ex1:", ee.getMessage());
			}
			worker = new NotifyScoreThread(this);
			worker.start();
		} catch (Exception ee) {
			AppUtils.logDebug("P5_EX1:", ee.getMessage());
		}
		return false;
	}

}
