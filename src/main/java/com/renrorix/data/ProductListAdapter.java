/*
 * Turns a list of rows, each a List holding one or two AdItem objects, into grid rows that show a
 * title and an image per item. Clicks are reported to the caller's Handler through
 * ItemClickListener. Each row's View is inflated once and kept in holderCache by position, so the
 * convertView Android passes in is ignored. clearCachedView drops one entry so the next getView
 * rebuilds it. Images load through a shared ImageLoader in LIFO order.
 */
package com.renrorix.data;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ImageLoader;
import com.common.TaskOrder;
import com.renrorix.R;

import java.util.HashMap;
import java.util.List;

public final class ProductListAdapter extends BaseAdapter {


	private List items;
	private Context context;

	/**
	 * Keys are boxed Integer positions. Each value is the row View, and its tag is that row's
	 * ViewHolder.
	 */
	private HashMap holderCache;

	private ImageLoader imageLoader;

	/**
	 * Package-visible so ItemClickListener can send click messages to it.
	 */
	Handler handler;

	public ProductListAdapter(Context context, List items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		imageLoader = ImageLoader.getInstance(TaskOrder.LIFO);
		holderCache = new HashMap();
	}

	/**
	 * Removes only the cached view and leaves items unchanged. i is boxed to an Integer, matching
	 * the keys put in getView.
	 */
	public final void clearCachedView(int i) {
		holderCache.remove(i);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int index, View view, ViewGroup vg) {
		ViewHolder viewHolder;
		View cacheView;

		if (holderCache.containsKey(index)) {
			cacheView = (View) holderCache.get(index);
			viewHolder = (ViewHolder) cacheView.getTag();
		} else {
			viewHolder = new ViewHolder(this);
						
			// Each row must be a non-empty List, because an empty one throws at get(0). Entries
			// after the second are ignored.
			List tempList = (List) items.get(index);
			AdItem firstItem = (AdItem) tempList.get(0);
			
			AdItem secondItem =null;
			if(tempList.size()>1)
				secondItem = (AdItem) tempList.get(1);
			
			cacheView = LayoutInflater.from(context).inflate(R.layout.adgridview_item, null);

			TextView firstTitle = (TextView) cacheView.findViewById(R.id.imgtxt);
			ImageView firstImage = (ImageView) cacheView.findViewById(R.id.gridimg);
			ImageView firstOverlay = (ImageView) cacheView.findViewById(R.id.overLayout);
			ImageView firstActionView = (ImageView) cacheView.findViewById(R.id.overPlay);
			ImageView firstDeleteView = (ImageView) cacheView.findViewById(R.id.delete_btn);
			
			
			firstTitle.setText(firstItem.title);
			imageLoader.display(firstItem.imgUrl, firstImage);
			
			if(secondItem!=null){
				TextView secondTitle = (TextView) cacheView.findViewById(R.id.imgtxt2);
				ImageView secondImage = (ImageView) cacheView.findViewById(R.id.gridimg2);					
				ImageView secondOverlay=(ImageView) cacheView.findViewById(R.id.overLayout2);
				ImageView secondActionView = (ImageView) cacheView.findViewById(R.id.overPlay2);
				ImageView secondDeleteView = (ImageView) cacheView.findViewById(R.id.delete_btn2);
				
				secondTitle.setText(secondItem.title);
				imageLoader.display(secondItem.imgUrl, secondImage);
				viewHolder.secondOverlay=secondOverlay;
				viewHolder.secondActionView=secondActionView;
				viewHolder.secondImage = secondImage;
				viewHolder.secondTitle = secondTitle;
				viewHolder.secondDeleteView=secondDeleteView;
			}else{
				// With a single item, the second half is made invisible but keeps its space. Its
				// second* holder fields stay null.
				LinearLayout list=(LinearLayout)cacheView.findViewById(R.id.list);
				list.setVisibility(View.INVISIBLE);
				list.setClickable(false);
			}


			// The position is fixed when the view is built. A cached view keeps the index it was
			// stored under, which matches its cache key.
			viewHolder.position = index;

			viewHolder.firstOverlay = firstOverlay;
			viewHolder.firstActionView = firstActionView;
			viewHolder.deleteView=firstDeleteView;
			viewHolder.firstTitle = firstTitle;
			viewHolder.firstImage = firstImage;

			cacheView.setTag(viewHolder);

			holderCache.put(index, cacheView);
		}

		// A new listener is attached on every call, including for cached views, and it replaces
		// the one set by the previous call.
		ItemClickListener clickListener = new ItemClickListener(this,viewHolder);

		viewHolder.firstOverlay.setOnClickListener(clickListener);
		viewHolder.firstActionView.setOnClickListener(clickListener);
		viewHolder.firstTitle.setOnClickListener(clickListener);
		viewHolder.firstImage.setOnClickListener(clickListener);
		viewHolder.deleteView.setOnClickListener(clickListener);
		// These null checks skip the second item's views in single-item rows, where those fields
		// were never set.
		if(viewHolder.secondOverlay!=null)
			viewHolder.secondOverlay.setOnClickListener(clickListener);
		if(viewHolder.secondActionView!=null)
			viewHolder.secondActionView.setOnClickListener(clickListener);
		if(viewHolder.secondTitle!=null)
			viewHolder.secondTitle.setOnClickListener(clickListener);
		if(viewHolder.secondImage!=null)
			viewHolder.secondImage.setOnClickListener(clickListener);
		if(viewHolder.secondDeleteView!=null)
			viewHolder.secondDeleteView.setOnClickListener(clickListener);

		return cacheView;
	}
}
