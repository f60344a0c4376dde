package com.pub.net.all;

/**
 * One entry of the user-centre menu grid: title, badge text ("" hides it) and icon drawable.
 */
public final class MenuItem {
	private String title;
	private String badge;
	private int icon;

	public final void setTitle(String title_) {
		title = title_;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * Stored as given. "" is the value that hides the badge, so use "" rather than null for none.
	 */
	public final void setBadge(String badge_) {
		badge = badge_;
	}

	public final String getBadge() {
		return badge;
	}

	public final void setIcon(int icon_) {
		icon = icon_;
	}

	public final int getIcon() {
		return icon;
	}
}
