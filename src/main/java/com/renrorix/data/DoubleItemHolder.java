/*
 * Holds the views of one double row. getView reuses them through the cached row's tag, and the
 * click listener compares a tapped view against them. The right-side fields stay null when the row
 * has one item.
 */
package com.renrorix.data;

import android.widget.ImageView;
import android.widget.TextView;

final class DoubleItemHolder
{
	public ImageView leftUpButton;
	public ImageView rightUpButton;
	public TextView leftTitle;
	public TextView rightTitle;
	public ImageView leftDownButton;
	public ImageView rightDownButton;
	public ImageView leftPhoto;
	public ImageView rightPhoto;
	public ImageView leftMoreButton;
	public ImageView rightMoreButton;
	/**
	 * Row position, sent as arg2 in every click message.
	 */
	public int position;

	DoubleItemHolder(DoubleItemAdapter doubleItemAdapter)
	{
		adapter = doubleItemAdapter;
	}

	final DoubleItemAdapter adapter;
}
