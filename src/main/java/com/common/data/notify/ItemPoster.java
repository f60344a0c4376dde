/*
 * Posts one item request with action 00000006 to the notify server and returns the raw reply as a
 * string. setParams must run first to store the user key, item, type and extra fields and the
 * Handler. start() then launches an AppListThread that is given this object. Each request collects
 * fresh device data for its identity headers and signatures, and notifyHandler sends a bare result
 * code to the stored Handler.
 */
package com.common.data.notify;

import android.content.Context;
import android.os.Handler;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.pub.net.all.DeviceInfoCollector;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class ItemPoster {
	Context context;
	DeviceInfoCollector deviceInfo = null;
	private String userKey, typeCode, itemCode, extraInfo;
	ArrayList itemList;
	Handler handler = null;
	AppListThread worker;


	public ItemPoster(Context pContext) {
		context = pContext;
	}

	/**
	 * Returns "9999" when the device data is shorter than 10 characters, "0000" on any exception,
	 * and otherwise the reply with its lines joined; the call does blocking network I/O, so it
	 * cannot run on Android's main thread.
	 */
	final String postItemRequest() {
		String ret = null;
		deviceInfo = new DeviceInfoCollector(context);
		deviceInfo.collect();
		if (deviceInfo.getDeviceData().length() < 10) {
			deviceInfo = null;
			ret = "9999";
		} else {
			HttpURLConnection connection = null;
			try {
				String param = String.format("ACTION=%s&P1=%s&P0=%s&P2=%s&P3=%s",
						"00000006", itemCode, userKey, typeCode,extraInfo);

				String theUrl = IClient.NotifyUrl(context,AppUtils.getDeviceId(context));
				// Every '*' becomes '/', and every '?' becomes ':' plus the port from
				// IClient.serverPort: for example, "host?" with port "8080" gives "host:8080".
				theUrl = theUrl.replaceAll("\\*", "/");
				theUrl = theUrl.replace(
						"?",
						":"
								+ IClient.serverPort(context,
										deviceInfo.getSecret(),
										deviceInfo.getTmId()));
				URL url = new URL(theUrl + "interfacermP6");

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
				connection.setRequestProperty("X-ACTION-ID", "00000006");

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
				connection.setRequestProperty("X-USER-SIGNATURE",IClient.userSignature(context,userKey,
						AppUtils.getToken(context), deviceInfo.getTmId(),
						deviceInfo.getSecret()));
				connection.setRequestProperty("X-MOBILE", userKey);

				connection.setUseCaches(false);

				// The formatted body is always longer than one character, so it is always written.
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
				// readLine strips line breaks, so a multi-line reply comes back as one string.
				while ((inputLine = in.readLine()) != null)
					response.append(inputLine);

				in.close();

				ret = response.toString();

			} catch (Exception exx) {
				ret = "0000";
				AppUtils.logDebug("P6_getdata", exx.getMessage());
			} finally {
				if (connection != null)
					connection.disconnect();
				// deviceInfo is cleared after every request, so the next call collects fresh data.
				deviceInfo = null;
			}
		}
		return ret;
	}

	public final void setParams(Handler hdl, String pUserKey,String pItemCode,String pTypeCode,String pExtraInfo, ArrayList pItemList) {
		userKey = pUserKey;
		itemCode = pItemCode;
		typeCode = pTypeCode;
		extraInfo=pExtraInfo;
		itemList = pItemList;
		this.handler = hdl;
	}

	/**
	 * Interrupts any earlier worker and waits one second before starting a new one; the return
	 * value is always false.
	 */
	public final boolean start() {
		try {
			try {
				if (worker != null) {
					worker.interrupt();
					Thread.sleep(1000);
					worker = null;
				}
			} catch (Exception ee) {
				AppUtils.logDebug("P6_EXEC", ee.getMessage());
			}
			worker = new AppListThread(this);
			worker.start();
		} catch (Exception ee) {
			AppUtils.logDebug("P6_EXEC", ee.getMessage());
		}
		return false;
	}

	/**
	 * Sends an empty message with the given code; a null handler is skipped and any send exception
	 * is ignored.
	 */
	static void notifyHandler(ItemPoster itemPoster, int what) {
		try {
			if (itemPoster.handler != null)
				itemPoster.handler.sendEmptyMessage(what);
		} catch (Exception e) {
		}
	}

}
