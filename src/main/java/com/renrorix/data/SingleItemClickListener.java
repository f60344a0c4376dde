/*
 * Forwards taps on a single row's status icon, down-vote button and more button to the adapter's
 * handler as what 305, 303 and 307. The row position goes in arg2. arg1 keeps the default 0 of a
 * new Message, because a row has only one item.
 */
package com.renrorix.data;

import android.os.Message;
import android.view.View;

final class SingleItemClickListener
implements android.view.View.OnClickListener
{
	SingleItemClickListener(SingleItemAdapter singleItemAdapter, SingleItemHolder singleItemHolder)
	{
		adapter = singleItemAdapter;
		holder = singleItemHolder;
	}

	public final void onClick(View view)
	{
		if(view == holder.statusIcon)
		{
			Message message = new Message();
			message.what = 305;
			message.arg2 = holder.position;
			adapter.handler.sendMessage(message);
		} else if(view == holder.voteDownButton)
		{
			Message message = new Message();
			message.what = 303;
			message.arg2 = holder.position;
			adapter.handler.sendMessage(message);
		} else if(view == holder.moreButton)
		{
			Message message = new Message();
			message.what = 307;
			message.arg2 = holder.position;
			adapter.handler.sendMessage(message);
		}
	}

	private final SingleItemHolder holder;
	final SingleItemAdapter adapter;
}
