package com.pub.ui.all;

import com.pub.net.all.InstalledApp;

/**
 * One app of the app list: its id and package, what the row shows (name in body, author in
 * openType, version in clickUrl, download count in sign, size in dispatchTime, icon path in
 * channel), the download limit and count (screenshot, screenshot2, sent on as "SS"/"SS2") and,
 * once the list is shown, the app's launcher on this device (launchInfo).
 */
public final class AppItem {
	private String appId;
	private String packageName;
	private String body;
	private String openType;
	private String clickUrl;
	private String sign;
	private String dispatchTime;
	private String channel;
	private int screenshot;
	private int screenshot2;
	private InstalledApp launchInfo;

	public final void setAppId(String appId_) {
		appId = appId_;
	}

	public final String getAppId() {
		return appId;
	}

	public final void setPackageName(String packageName_) {
		packageName = packageName_;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setBody(String body_) {
		body = body_;
	}

	public final String getBody() {
		return body;
	}

	public final void setOpenType(String openType_) {
		openType = openType_;
	}

	public final String getOpenType() {
		return openType;
	}

	public final void setClickUrl(String clickUrl_) {
		clickUrl = clickUrl_;
	}

	public final String getClickUrl() {
		return clickUrl;
	}

	public final void setSign(String sign_) {
		sign = sign_;
	}

	public final String getSign() {
		return sign;
	}

	public final void setDispatchTime(String dispatchTime_) {
		dispatchTime = dispatchTime_;
	}

	public final String getDispatchTime() {
		return dispatchTime;
	}

	public final void setChannel(String channel_) {
		channel = channel_;
	}

	public final String getChannel() {
		return channel;
	}

	public final void setScreenshot(int screenshot_) {
		screenshot = screenshot_;
	}

	public final int getScreenshot() {
		return screenshot;
	}

	public final void setScreenshot2(int screenshot2_) {
		screenshot2 = screenshot2_;
	}

	public final int getScreenshot2() {
		return screenshot2;
	}

	public final void setLaunchInfo(InstalledApp launchInfo_) {
		launchInfo = launchInfo_;
	}

	public final InstalledApp getLaunchInfo() {
		return launchInfo;
	}
}
