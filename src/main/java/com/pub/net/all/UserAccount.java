package com.pub.net.all;

/**
 * The update information of the account summary: update = "T" when a new version is out, with its
 * APK url, version and message.
 */
public final class UserAccount {
	/**
	 * Starts empty rather than null, so comparing it with "T" is false until a summary sets it.
	 */
	private String update = "";
	private String apkUrl;
	private String version;
	private String updateMessage;

	public final void setUpdate(String update_) {
		update = update_;
	}

	public final String getUpdate() {
		return update;
	}

	public final void setApkUrl(String apkUrl_) {
		apkUrl = apkUrl_;
	}

	/**
	 * Getter names differ from the fields: getUpdateUrl reads apkUrl and getVersionName reads
	 * version.
	 */
	public final String getUpdateUrl() {
		return apkUrl;
	}

	public final void setVersion(String version_) {
		version = version_;
	}

	public final String getVersionName() {
		return version;
	}

	public final void setUpdateMessage(String updateMessage_) {
		updateMessage = updateMessage_;
	}

	public final String getUpdateMessage() {
		return updateMessage;
	}
}
