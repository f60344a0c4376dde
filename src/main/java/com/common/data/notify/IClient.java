package com.common.data.notify;

import android.content.Context;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.pub.net.all.DeviceInfoCollector;
import com.renrorix.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 服务器地址与请求签名
 * The server is named by the string resources server_host and server_port (res/values/config.xml).
 */
public final class IClient {

	/**
	 * The request URL in template form: '*' stands for '/', and '?' for ':' plus serverPort (the port).
	 * It ends with '/', so the callers append the endpoint, e.g. "interfacermP4".
	 */
	public static String NotifyUrl(Context context, String deviceId) {
		return "http:**" + context.getString(R.string.server_host) + "?*";
	}

	/**
	 * The text put after ':' in the URL: the server port.
	 */
	public static String serverPort(Context context, String secret, String tm) {
		// secret and tm are not read; only the configured port is returned.
		return context.getString(R.string.server_port);
	}

	/**
	 * X-SIGNATURE: MD5 hex of uaCode and the time from index 5, both also sent as the headers
	 * X-UA-CODE and X-TM-ID, so the server can check it. deviceId is not sent and not signed.
	 */
	public static String requestSignature(Context context, String deviceId, String uaCode, String tm) {
		return md5(uaCode + tm);
	}

	/**
	 * X-USER-SIGNATURE: MD5 hex of uid, token and time. The server holds the user's token, so a
	 * wrong or old token fails the check. secret is not sent and not signed.
	 */
	public static String userSignature(Context context, String uid, String token, String tm, String secret) {
		// With no stored token, the hash covers only uid and time, which the server's check then
		// rejects.
		return md5(uid + token + tm);
	}

	/**
	 * The broadcast action of this device.
	 */
	public static String ACTION1(Context context, String deviceId) {
		// An empty deviceId gives a name ending in ".ACTION1.".
		return context.getPackageName() + ".ACTION1." + deviceId;
	}

	/**
	 * The ad order page.
	 */
	public static String AdOrderUrl(Context context, String deviceId) {
		return baseUrl(context) + "adOrder/";
	}

	/**
	 * The prefix of the app icons' paths.
	 */
	public static String AppStoreUrl(Context context, String deviceId) {
		return baseUrl(context) + "appStore/";
	}

	/**
	 * The server's base URL; callers append "shareDetail?id=".
	 */
	public static String SMallUrl(Context context, String deviceId) {
		return baseUrl(context);
	}

	/**
	 * The endpoint of the log upload (LogReporter).
	 */
	public static String LogUrl(Context context, String deviceId) {
		return baseUrl(context) + "interfacermLog";
	}

	/**
	 * The default interval of the ad sync, in seconds.
	 */
	public static int defaultNRT() {
		return 3600;
	}

	static String baseUrl(Context context) {
		// Gives the same host and port as NotifyUrl after post decodes it.
		return "http://" + context.getString(R.string.server_host) + ":"
				+ context.getString(R.string.server_port) + "/";
	}

	static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			// b & 0xff gives 0..255, so every byte is two lowercase hex digits (-1 → "ff"). The
			// result is 32 characters.
			for (byte b : md.digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so this empty result only follows an
			// unexpected failure.
			return "";
		}
	}

	/**
	 * POST param to "interfacerm"+endpoint with the headers of the requesters in this package
	 * (ItemPoster, NotifyRequester2). Returns "9999" when the device info is unusable (no request
	 * is sent), "0000" on failure, else the reply with its line breaks dropped.
	 */
	static String post(Context context, String endpoint, String action, String uid, String param) {
		DeviceInfoCollector deviceInfo = new DeviceInfoCollector(context);
		deviceInfo.collect();
		// Device data under 10 characters means no request is sent.
		if (deviceInfo.getDeviceData().length() < 10) {
			return "9999";
		}
		HttpURLConnection connection = null;
		try {
			// replaceAll takes a regex, so '*' is escaped; replace treats '?' literally. Every '*'
			// becomes '/' and '?' becomes ':' plus the port.
			String theUrl = NotifyUrl(context, AppUtils.getDeviceId(context)).replaceAll("\\*", "/")
					.replace("?", ":" + serverPort(context, deviceInfo.getSecret(), deviceInfo.getTmId()));
			// Example: endpoint "P8" gives ".../interfacermP8".
			connection = (HttpURLConnection) new URL(theUrl + "interfacerm" + endpoint).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("Pragma", "no-cache");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Accept-Charset", "utf-8");
			// Only the read timeout is set; the connect timeout keeps the platform default.
			connection.setReadTimeout(30000);
			connection.setRequestProperty("X-CHANNEL-ID", deviceInfo.getChannelId());
			connection.setRequestProperty("X-ACTION-ID", action);
			connection.setRequestProperty("X-TM-ID", deviceInfo.getTmId());
			connection.setRequestProperty("User-Agent", deviceInfo.getUserAgent());
			connection.setRequestProperty("X-UA-CODE", deviceInfo.getUaCode());
			connection.setRequestProperty("X-NETWORK", NetworkUtils.getNetworkName(context));
			connection.setRequestProperty("X-NETTYPE", NetworkUtils.getNetworkLabel(context));
			// post passes the tmId from index 5. A tmId under 5 characters throws here, and post
			// returns "0000".
			connection.setRequestProperty("X-SIGNATURE", requestSignature(context, AppUtils.getDeviceId(context),
					deviceInfo.getUaCode(), deviceInfo.getTmId().substring(5)));
			connection.setRequestProperty("X-USER-SIGNATURE", userSignature(context, uid, AppUtils.getToken(context),
					deviceInfo.getTmId(), deviceInfo.getSecret()));
			connection.setRequestProperty("X-MOBILE", uid);
			connection.setUseCaches(false);

			// Every header must be set before getOutputStream opens the connection. param is sent
			// as given, so callers must encode it.
			PrintWriter out = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
			out.write(param);
			out.flush();
			out.close();

			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String inputLine;
			// readLine drops the line breaks, so a multi-line reply is joined into one string.
			while ((inputLine = in.readLine()) != null)
				response.append(inputLine);
			in.close();
			return response.toString();
		} catch (Exception exx) {
			AppUtils.logDebug(endpoint + "_getdata", exx.getMessage());
			// Callers treat this 4-character result as failure through their "length < 5" checks.
			return "0000";
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
