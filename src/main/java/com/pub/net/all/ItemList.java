package com.pub.net.all;

import java.util.ArrayList;

/**
 * The notice list with its count of unread notices.
 */
public final class ItemList {
	private ArrayList items;
	private int unreadCount;

	public final void setItems(ArrayList items_) {
		items = items_;
	}

	public final ArrayList getItems() {
		return items;
	}

	/**
	 * Empties the list in place, so every holder of the same list sees it empty. A null list stays
	 * null.
	 */
	public final void clearItems() {
		if (items != null) {
			items.clear();
		}
	}

	/**
	 * A null or non-numeric count becomes 0.
	 */
	public final void setUnreadCount(String unreadCount_) {
		try {
			unreadCount = Integer.parseInt(unreadCount_);
		} catch (Exception e) {
			unreadCount = 0;
		}
	}

	public final int getUnreadCount() {
		return unreadCount;
	}
}
