package com.pub.net.all;

/**
 * The reply to a subscription toggle: row = OP (the new state, 2 = off, <=0 = refused),
 * column = ADIP (the list position), depth = NTYPE (the tab, 1 or 2).
 */
public final class IndexTriple {
	private int row;
	private int column;
	private int depth;

	public final void setRow(int row_) {
		row = row_;
	}

	public final int getRow() {
		return row;
	}

	public final void setColumn(int column_) {
		column = column_;
	}

	public final int getColumn() {
		return column;
	}

	public final void setDepth(int depth_) {
		depth = depth_;
	}

	public final int getDepth() {
		return depth;
	}
}
