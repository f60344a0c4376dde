package com.pub.net.all;

import android.content.Context;

import com.common.AppUtils;
import com.common.data.notify.IClient;

/**
 * Builds the signed address parts of the server's pages (mall "main/", "appDetail/") for the
 * logged-in user: sign = IClient.userSignature of uid, token and serial, as the requests' X-USER-SIGNATURE.
 */
public final class RequestBuilder {
	private Context context;

	public RequestBuilder(Context context_) {
		context = context_;
	}

	public final SignedRequest build() {
		// A fresh collect gives a new timestamp on every build. The serial and the sign both use
		// that same value.
		DeviceInfoCollector deviceInfo = new DeviceInfoCollector(context);
		deviceInfo.collect();
		SignedRequest request = new SignedRequest();
		request.url = IClient.SMallUrl(context, AppUtils.getDeviceId(context));
		request.uid = AppUtils.getUid(context);
		request.serial = deviceInfo.getTimestamp();
		request.type = deviceInfo.getChannelId();
		// The last argument is the device id, since getSecret returns it.
		request.sign = IClient.userSignature(context, request.uid, AppUtils.getToken(context), request.serial,
				deviceInfo.getSecret());
		return request;
	}
}
