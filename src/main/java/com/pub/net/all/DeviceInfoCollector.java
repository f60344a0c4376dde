package com.pub.net.all;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.AppUtils;
import com.common.data.notify.IClient;

/**
 * The device values sent with every request. Two sets of names are in use for the same values:
 * getDeviceData (the device data, at least 10 chars when collected),
 * getDeviceId3/getSecret (the device id), getTimestamp/getTmId (the request time in ms),
 * getSignature/getUaCode (the user agent signed with the time), getChannelId, getUserAgent.
 */
public final class DeviceInfoCollector {
	private Context context;
	/**
	 * Fields start as "", so before collect, or after it fails early, the getters return "" rather
	 * than null.
	 */
	private String deviceData = "";
	private String deviceId = "";
	private String timestamp = "";
	private String userAgent = "";
	private String channelId = "";
	private String uaCode = "";

	public DeviceInfoCollector(Context context_) {
		context = context_;
	}

	/**
	 * An exception stops collection at that step. Fields set before it keep their new values, and
	 * the rest stay as they were.
	 */
	public final void collect() {
		try {
			deviceId = AppUtils.getDeviceId(context);
			// Id, model and release are joined with "|". Release "10" ends the text with "|10".
			deviceData = deviceId + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
			timestamp = String.valueOf(System.currentTimeMillis());
			userAgent = "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
			// The signature uses the timestamp set just above, so getTimestamp and getSignature
			// belong to the same collect call.
			uaCode = IClient.requestSignature(context, deviceId, userAgent, timestamp);
			// the channel is the manifest's meta-data CHANNEL
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing CHANNEL leaves channelId unchanged. A number becomes its text, so 12 gives
			// "12".
			if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
				channelId = String.valueOf(info.metaData.get("CHANNEL"));
			}
		} catch (Exception e) {
			AppUtils.logDebug("DIC", e.getMessage());
		}
	}

	public final String getDeviceData() {
		return deviceData;
	}

	public final String getSecret() {
		return deviceId;
	}

	public final String getDeviceId3() {
		return deviceId;
	}

	public final String getTmId() {
		return timestamp;
	}

	public final String getTimestamp() {
		return timestamp;
	}

	public final String getUaCode() {
		return uaCode;
	}

	public final String getSignature() {
		return uaCode;
	}

	public final String getChannelId() {
		return channelId;
	}

	public final String getUserAgent() {
		return userAgent;
	}
}
