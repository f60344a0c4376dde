package com.pub.net.all;

/**
 * An app on the device: its package and info, the launcher component as "package/class", or ""
 * when the package is not installed or has no launcher.
 */
public final class InstalledApp {
	private String packageName;
	private String info;

	public InstalledApp(String packageName_, String info_) {
		packageName = packageName_;
		info = info_;
	}

	public final String getInfo() {
		return info;
	}

	/**
	 * Any info over 10 characters counts as launchable, so "" gives false.
	 */
	public final boolean canLaunch() {
		return info.length() > 10;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final String getClassName() {
		// This is the text after the first '/', or the whole info when it has none, because
		// indexOf -1 plus 1 gives 0.
		return info.substring(info.indexOf("/") + 1);
	}
}
