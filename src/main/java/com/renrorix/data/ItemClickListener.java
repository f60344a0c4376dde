/*
 * Turns a click on one control of a grid row into a Message for the adapter's handler. The what
 * code depends on the control: 304 for the overlay, 303 for the action view, 306 for the title or
 * image, and 307 for delete. arg1 is 0 for the row's first item and 1 for its second, and arg2 is
 * the row position stored in the holder.
 */
package com.renrorix.data;

import android.os.Message;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	final ProductListAdapter adapter;

	private final ViewHolder holder;

	ItemClickListener(ProductListAdapter a,ViewHolder h) {
		adapter=a;
		holder = h;
	}

	public final void onClick(View v) {

		// Views are matched by identity against the holder's fields. A view that matches none of
		// them sends no message.
		if (v == holder.firstOverlay||v==holder.secondOverlay) {
			Message m = new Message();
			m.what = 304;
			m.arg2 = holder.position;
			if (v==holder.firstOverlay)
				m.arg1 = 0;
			else
				m.arg1 = 1;
				
			adapter.handler.sendMessage(m);

		} else if (v == holder.firstActionView||v==holder.secondActionView) {
			Message m = new Message();
			m.what = 303;
			m.arg2 = holder.position;
			if (v==holder.firstActionView)
				m.arg1 = 0;
			else
				m.arg1 = 1;	

			adapter.handler.sendMessage(m);

		} else if (v == holder.firstTitle || v == holder.firstImage||v==holder.secondTitle||v==holder.secondImage) {
			Message m = new Message();
			m.what = 306;
			if (v == holder.firstTitle || v == holder.firstImage)
				m.arg1 = 0;
			else
				m.arg1 = 1;
			m.arg2 = holder.position;			
			adapter.handler.sendMessage(m);
			
		} else if(v==holder.deleteView||v==holder.secondDeleteView){
			Message m = new Message();
			m.what = 307;
			 
			m.arg2 = holder.position;
			if(v==holder.deleteView)
				m.arg1 = 0;
			else
				m.arg1 = 1;
			adapter.handler.sendMessage(m);
		}

	}
}
