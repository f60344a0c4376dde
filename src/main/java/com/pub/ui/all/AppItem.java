package com.pub.ui.all;

import com.pub.net.all.InstalledApp;

/**
 * One app of the app list: its id and package, what the row shows (name, author, version,
 * download count in downloads, size, icon path), the download count and limit (sent on as
 * "SS"/"SS2") and, once the list is shown, the app's launcher on this device (launchInfo).
 */
public final class AppItem {
	/**
	 * appId and packageName are separate: one names the app in the list, the other its package on
	 * the device.
	 */
	private String appId;
	private String packageName;
	private String name;
	private String author;
	private String version;
	/**
	 * Display text only. The numeric count sent on as "SS" is downloadCount.
	 */
	private String downloads;
	private String size;
	private String iconPath;
	/**
	 * downloadCount and downloadLimit are ints, apart from the text fields the row shows, and stay
	 * 0 until set.
	 */
	private int downloadCount;
	private int downloadLimit;
	/**
	 * Null until the list is shown and a launcher has been looked up for this package.
	 */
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

	public final void setName(String name_) {
		name = name_;
	}

	public final String getName() {
		return name;
	}

	public final void setAuthor(String author_) {
		author = author_;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setVersion(String version_) {
		version = version_;
	}

	public final String getVersion() {
		return version;
	}

	public final void setDownloads(String downloads_) {
		downloads = downloads_;
	}

	public final String getDownloads() {
		return downloads;
	}

	public final void setSize(String size_) {
		size = size_;
	}

	public final String getSize() {
		return size;
	}

	public final void setIconPath(String iconPath_) {
		iconPath = iconPath_;
	}

	public final String getIconPath() {
		return iconPath;
	}

	public final void setDownloadCount(int downloadCount_) {
		downloadCount = downloadCount_;
	}

	public final int getDownloadCount() {
		return downloadCount;
	}

	public final void setDownloadLimit(int downloadLimit_) {
		downloadLimit = downloadLimit_;
	}

	public final int getDownloadLimit() {
		return downloadLimit;
	}

	public final void setLaunchInfo(InstalledApp launchInfo_) {
		launchInfo = launchInfo_;
	}

	public final InstalledApp getLaunchInfo() {
		return launchInfo;
	}
}
