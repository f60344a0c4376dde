/*
 * Lists single AdItems as full-screen rows. Each row's image is sized to the screen width by the
 * screen height minus 100 pixels and loaded through an ImageLoader. Rows are inflated once per
 * position into viewCache. The cached rows exactly two positions away have their drawing-cache
 * bitmap recycled and are dropped. A cached row only refreshes its status icon from the saved
 * flag. Each getView call attaches a new SingleItemClickListener, which sends taps to the handler,
 * and clear() must be the last call.
 */
package com.renrorix.data;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ImageLoader;
import com.common.TaskOrder;
import com.renrorix.R;

import java.util.HashMap;
import java.util.List;

public final class SingleItemAdapter extends BaseAdapter
{
	public SingleItemAdapter(Context context, List adList, Handler handler)
	{
		this.context = context;
		items = adList;
		this.handler = handler;
		imageLoader = ImageLoader.create(TaskOrder.LIFO);
		imageLoader.enableDownsample();
		// The loader starts paused; the first display() call resumes it.
		imageLoader.pause();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// The screen size is read once here, so every row built later uses these dimensions.
		screenWidth = displayMetrics.widthPixels;
		// The metrics are read a second time for the height, again from the default display.
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		viewCache = new HashMap();
	}

	private void removeView(int position)
	{
		viewCache.remove(position);
	}

	/**
	 * Unlike DoubleItemAdapter, this does not enable the drawing cache first. It only recycles a
	 * cache that already exists, and the null check skips a view whose cache was never built.
	 */
	private static void recycleImage(View itemView)
	{
		SingleItemHolder holder = (SingleItemHolder)itemView.getTag();
		if(holder.photoView != null && holder.photoView.getDrawingCache() != null && !holder.photoView.getDrawingCache().isRecycled())
			holder.photoView.getDrawingCache().recycle();
	}

	/**
	 * Recycles the rows cached under keys 0 through size()-1 and ignores any lookup or recycle
	 * failure. It then nulls viewCache and empties items, so no other method may be called
	 * afterwards.
	 */
	public final void clear()
	{
		for(int i = 0; i < viewCache.size(); i++)
			try
			{
				View convertView = (View)viewCache.get(i);
				recycleImage(convertView);
			}
			catch(Exception exception) { }

		viewCache.clear();
		viewCache = null;
		try
		{
			items.clear();
		}
		catch(Exception exception1) { }
	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int position)
	{
		// Returns the position, not the AdItem.
		return position;
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View aboveView = null;
		View belowView = null;
		// Free cached rows two positions away from the current one
		if(position - 2 > 0)
		{
			belowView = (View)viewCache.get(position - 2);
			if(belowView != null)
			{
				recycleImage(belowView);
				removeView(position - 2);
			}
		}
		// With 6 items, position 4 looks up row 6, which is never cached, and the map returns
		// null.
		if(position + 2 <= getCount())
		{
			aboveView = (View)viewCache.get(position + 2);
			if(aboveView != null)
			{
				recycleImage(aboveView);
				removeView(position + 2);
			}
		}
		SingleItemHolder itemHolder = null;
		if(viewCache.containsKey(position))
		{
			convertView = (View)viewCache.get(position);
			AdItem adItem = (AdItem)items.get(position);
			itemHolder = (SingleItemHolder)convertView.getTag();
			// A cached row only refreshes its status icon: saved 1 shows ok, and any other value
			// shows fail.
			if(adItem.saved == 1)
				itemHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ok));
			else
				itemHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.fail));
		}
		else
		{
			itemHolder = new SingleItemHolder(this);
			AdItem adItem = (AdItem)items.get(position);
			convertView = LayoutInflater.from(context).inflate(R.layout.single_item, null);
			TextView tv_title = (TextView)convertView.findViewById(R.id.title);
			ImageView iv_thumbnail = (ImageView)convertView.findViewById(R.id.image);
			ImageView iv_btn = (ImageView)convertView.findViewById(R.id.state_ImageView);
			ImageView btn_dv = (ImageView)convertView.findViewById(R.id.downvote_ImageButton);
			ImageView btn_more = (ImageView)convertView.findViewById(R.id.more_ImageButton);
			// On a 720×1280 screen, for example, the image is 720 by 1180 pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight - 100);
			iv_thumbnail.setLayoutParams(params);
			tv_title.setText(adItem.title);
			imageLoader.display(adItem.imgLocalPath, iv_thumbnail);
			if(adItem.saved == 1)
				iv_btn.setImageDrawable(context.getResources().getDrawable(R.drawable.ok));
			else
				iv_btn.setImageDrawable(context.getResources().getDrawable(R.drawable.fail));
			itemHolder.position = position;
			itemHolder.statusIcon = iv_btn;
			itemHolder.voteDownButton = btn_dv;
			itemHolder.photoView = iv_thumbnail;
			itemHolder.titleView = tv_title;
			itemHolder.moreButton = btn_more;
			convertView.setTag(itemHolder);
			viewCache.put(position, convertView);
		}
		SingleItemClickListener specialListClickListener = new SingleItemClickListener(this, itemHolder);
		// The title and photo get no listener here, so only these three views report taps.
		itemHolder.statusIcon.setOnClickListener(specialListClickListener);
		itemHolder.voteDownButton.setOnClickListener(specialListClickListener);
		itemHolder.moreButton.setOnClickListener(specialListClickListener);
		return convertView;
	}

	private Context context;
	private List items;
	/**
	 * The field is package-visible so SingleItemClickListener can post through it.
	 */
	Handler handler;
	private ImageLoader imageLoader;
	private int screenWidth;
	private int screenHeight;
	private HashMap viewCache;
}
