package com.pub.net.all;

import java.util.ArrayList;

/**
 * Two lists from one reply: the brand list (first) and the price list (second).
 */
public final class ListPair {
	private ArrayList firstList;
	private ArrayList secondList;

	/**
	 * Lists are stored as given, not copied.
	 */
	public final void setFirstList(ArrayList list) {
		firstList = list;
	}

	public final ArrayList getFirstList() {
		return firstList;
	}

	public final void setSecondList(ArrayList list) {
		secondList = list;
	}

	public final ArrayList getSecondList() {
		return secondList;
	}
}
