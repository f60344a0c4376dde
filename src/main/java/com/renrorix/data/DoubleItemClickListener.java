/*
 * Turns a tap on one of a double row's views into a Message on the adapter's handler. The what
 * code depends on the tapped view: 304 for the up buttons, 303 for the down buttons, 306 for a
 * title or photo and 307 for the more buttons. arg1 is 0 for the left item and 1 for the right,
 * and arg2 is the row position stored in the holder. A tap on any other view sends nothing.
 */
package com.renrorix.data;

import android.os.Message;
import android.view.View;

final class DoubleItemClickListener
implements android.view.View.OnClickListener
{
	DoubleItemClickListener(DoubleItemAdapter doubleItemAdapter, DoubleItemHolder doubleItemHolder)
	{
		adapter = doubleItemAdapter;
		holder = doubleItemHolder;
	}

	public final void onClick(View view)
	{
		// The right-side fields are null for one-item rows. A real view never equals null, so
		// those comparisons simply fail.
		if(view == holder.leftUpButton || view == holder.rightUpButton)
		{
			Message message = new Message();
			message.what = 304;
			message.arg2 = holder.position;
			if(view == holder.leftUpButton)
				message.arg1 = 0;
			else
				message.arg1 = 1;
			adapter.handler.sendMessage(message);
		} else if(view == holder.leftDownButton || view == holder.rightDownButton)
		{
			Message message = new Message();
			message.what = 303;
			message.arg2 = holder.position;
			if(view == holder.leftDownButton)
				message.arg1 = 0;
			else
				message.arg1 = 1;
			adapter.handler.sendMessage(message);
		} else if(view == holder.leftTitle || view == holder.leftPhoto || view == holder.rightTitle || view == holder.rightPhoto)
		{
			Message message = new Message();
			message.what = 306;
			// A title and a photo share code 306; only arg1 tells the two sides apart.
			if(view == holder.leftTitle || view == holder.leftPhoto)
				message.arg1 = 0;
			else
				message.arg1 = 1;
			message.arg2 = holder.position;
			adapter.handler.sendMessage(message);
		} else if(view == holder.leftMoreButton || view == holder.rightMoreButton)
		{
			Message message = new Message();
			message.what = 307;
			message.arg2 = holder.position;
			if(view == holder.leftMoreButton)
				message.arg1 = 0;
			else
				message.arg1 = 1;
			adapter.handler.sendMessage(message);
		}
	}

	private final DoubleItemHolder holder;
	final DoubleItemAdapter adapter;
}
