/*
 * Fetches brand and price lists for the stored user from the notify server. The constructor reads
 * UID from PrefStore and keeps the brand and price prefixes and the Handler. startQuery starts a
 * BrandListThread, which calls requestBrandData, parses the reply and reports on the Handler. The
 * prefs and handler fields are package-visible because that thread reads the handler and clears
 * prefs when it finishes.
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

public final class NotifyClient {

	PrefStore prefs;
	DeviceInfoCollector deviceInfo = null;
	Handler handler = null;
	private Context context = null;
	private String uid = "",pricePrefix="",brandPrefix="";

	public NotifyClient(Context context, Handler hdl, String bPrefix, String pPrefix) {
		this.context = context;
		// The device info collected here is replaced on each requestBrandData call, which collects
		// it again.
		prefs = new PrefStore(context);
		deviceInfo = new DeviceInfoCollector(context);
		deviceInfo.collect();
		brandPrefix=bPrefix;
		pricePrefix=pPrefix;
		handler = hdl;
		uid=prefs.getString("UID");
	}

	/**
	 * Returns the reply with its lines joined, or "0000" on any exception; userkey goes in P2 and
	 * iCode in P3, while the signature and X-MOBILE headers use the uid read from preferences.
	 */
	final String requestBrandData(String userkey, String iCode) {
		String ret = null;
		deviceInfo = new DeviceInfoCollector(context);
		deviceInfo.collect();

		if (deviceInfo == null) {
			ret = "ST1";
		} else {

			HttpURLConnection connection = null;
			try {
				// Fixed action 00000040, brandPrefix in P1, and fixed P4 and P5 values; the body
				// is built by plain concatenation.
				String pData = "ACTION=00000040&P1=" + brandPrefix + "&P2="
						+ userkey + "&P3=" +iCode + "&P4=00000010000&P5=00000000010";
				String theUrl = IClient.NotifyUrl(context,
						AppUtils.getDeviceId(context));
				theUrl = theUrl.replaceAll("\\*", "/");
				// Every '*' becomes '/', and every '?' becomes ':' followed by the port from
				// IClient.serverPort.
				theUrl = theUrl
						.replace(
								"?",
								":"
										+ IClient.serverPort(context,
												deviceInfo.getSecret(),
												deviceInfo.getTmId()));
				URL url = new URL(theUrl + "interfacermP4");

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
				connection.setRequestProperty("X-ACTION-ID", "00000040");
				connection.setRequestProperty("X-TM-ID", deviceInfo.getTmId());
				connection.setRequestProperty("User-Agent",
						deviceInfo.getUserAgent());
				connection.setRequestProperty("X-UA-CODE",
						deviceInfo.getUaCode());

				connection.setRequestProperty("X-NETWORK",
						NetworkUtils.getNetworkName(context));
				connection.setRequestProperty("X-NETTYPE",
						NetworkUtils.getNetworkLabel(context));

				connection.setRequestProperty(
						"X-SIGNATURE",
						IClient.requestSignature(context,
								AppUtils.getDeviceId(context),
								deviceInfo.getUaCode(), deviceInfo.getTmId()
										.substring(5)));
				connection.setRequestProperty(
						"X-USER-SIGNATURE",
						IClient.userSignature(context, uid,
								AppUtils.getToken(context),
								deviceInfo.getTmId(), deviceInfo.getSecret()));
				connection.setRequestProperty("X-MOBILE", uid);

				connection.setUseCaches(false);

				if (pData.length() > 1) {
					PrintWriter out = new PrintWriter(
							connection.getOutputStream());
					out.write(pData);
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
				AppUtils.logDebug("P4_getdata:", exx.getMessage());
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				// deviceInfo is cleared after each request, so it is null between calls.
				deviceInfo = null;
			}
		}
		return ret;
	}

	/**
	 * Starts a new BrandListThread on every call without keeping a reference to earlier ones; the
	 * return value is always false.
	 */
	public final boolean startQuery() {
		try {
			BrandListThread pt = new BrandListThread(this, context,handler,uid,brandPrefix,pricePrefix);
			pt.start();
		} catch (Exception ee) {
			AppUtils.logDebug("P4_0_Ex:", ee.getMessage());
		}
		return false;
	}

}
