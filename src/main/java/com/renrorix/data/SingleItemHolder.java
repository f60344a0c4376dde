/*
 * Holds one single row's views and its position. getView stores it as the row's tag to reuse the
 * views, and SingleItemClickListener compares each tapped view against them.
 */
package com.renrorix.data;

import android.widget.ImageView;
import android.widget.TextView;

final class SingleItemHolder
{
	public TextView titleView;
	public ImageView statusIcon;
	public ImageView voteDownButton;
	public ImageView photoView;
	public ImageView moreButton;
	public int position;

	SingleItemHolder(SingleItemAdapter singleItemAdapter)
	{
		adapter = singleItemAdapter;
	}

	final SingleItemAdapter adapter;
}
