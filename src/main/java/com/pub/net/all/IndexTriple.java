package com.pub.net.all;

/**
 * The reply to a subscription toggle: state = OP (the new state, 2 = off, <=0 = refused),
 * position = ADIP (the list position), tab = NTYPE (the tab, 1 or 2).
 */
public final class IndexTriple {
	private int state;
	private int position;
	private int tab;

	/**
	 * Values are stored as given, so a refused toggle arrives here as state 0 or below.
	 */
	public final void setState(int state_) {
		state = state_;
	}

	public final int getState() {
		return state;
	}

	public final void setPosition(int position_) {
		position = position_;
	}

	public final int getPosition() {
		return position;
	}

	public final void setTab(int tab_) {
		tab = tab_;
	}

	public final int getTab() {
		return tab;
	}
}
