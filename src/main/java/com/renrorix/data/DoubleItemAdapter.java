/*
 * Lists rows that each hold one or two AdItems side by side, with each entry of adList an inner
 * List. getView inflates a row once per position and keeps it in viewCache under that position.
 * Before building, it recycles the drawing-cache bitmaps of the cached rows exactly three
 * positions above and below, and drops them. Every call attaches a fresh DoubleItemClickListener
 * to the row's holder, and that listener forwards taps to the handler passed in here. clear()
 * frees the cached rows and empties the list, and it nulls viewCache, so it must be the last call.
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

public final class DoubleItemAdapter extends BaseAdapter
{
    public DoubleItemAdapter(Context context, List adList, Handler handler)
    {
        this.context = context;
        items = adList;
        this.handler = handler;
        imageLoader = ImageLoader.create(TaskOrder.LIFO);
        viewCache = new HashMap();
    }

    /**
     * Turns on each photo's drawing cache so getDrawingCache() builds a bitmap, recycles that
     * bitmap unless it is already recycled, then turns the cache off again. The view's tag must be
     * the DoubleItemHolder that getView set. The right photo is null for a one-item row and is
     * skipped.
     */
    private static void recycleImages(View itemView)
    {
        DoubleItemHolder holder = (DoubleItemHolder)itemView.getTag();
        if(holder.leftPhoto != null)
        {
            holder.leftPhoto.setDrawingCacheEnabled(true);
            if(!holder.leftPhoto.getDrawingCache().isRecycled())
                holder.leftPhoto.getDrawingCache().recycle();
            holder.leftPhoto.setDrawingCacheEnabled(false);
        }
        if(holder.rightPhoto != null)
        {
            holder.rightPhoto.setDrawingCacheEnabled(true);
            if(!holder.rightPhoto.getDrawingCache().isRecycled())
                holder.rightPhoto.getDrawingCache().recycle();
            holder.rightPhoto.setDrawingCacheEnabled(false);
        }
    }

    public final void clear()
    {
        // Every cached row, whatever its position, has its images recycled.
        for(Object cached : viewCache.values())
            try
            {
                View convertView = (View)cached;
                recycleImages(convertView);
            }
            catch(Exception exception) { }

        viewCache.clear();
        // From here on, getView, removeView and a second clear() all depend on a map that is now
        // null.
        viewCache = null;
        try
        {
            items.clear();
        }
        catch(Exception exception1) { }
    }

    /**
     * Only forgets the cached row and does not recycle its bitmaps; getView recycles them before
     * it calls this.
     */
    public final void removeView(int position)
    {
        viewCache.remove(position);
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int position)
    {
        return items.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View aboveView = null;
        View belowView = null;
        // Free cached rows three positions away from the current one
        if(position - 3 > 0)
        {
            belowView = (View)viewCache.get(position - 3);
            if(belowView != null)
            {
                recycleImages(belowView);
                removeView(position - 3);
            }
        }
        // With 10 items, position 7 looks up row 10, which is never cached, and the map returns
        // null. Position 8 skips the lookup because 11 > 10.
        if(position + 3 <= getCount())
        {
            aboveView = (View)viewCache.get(position + 3);
            if(aboveView != null)
            {
                recycleImages(aboveView);
                removeView(position + 3);
            }
        }

        DoubleItemHolder itemHolder = null;
        // A cached row is returned as it was built; its titles and images are not refreshed from
        // items.
        if(viewCache.containsKey(position))
        {
            convertView = (View)viewCache.get(position);
            itemHolder = (DoubleItemHolder)convertView.getTag();
        }
        else
        {
            itemHolder = new DoubleItemHolder(this);
            // The first AdItem of the inner list fills the left half, and the optional second one
            // fills the right half.
            List list = (List)items.get(position);
            AdItem leftAdItem = (AdItem)list.get(0);
            AdItem rightAdItem = null;
            if(list.size() > 1)
                rightAdItem = (AdItem)list.get(1);
            convertView = LayoutInflater.from(context).inflate(R.layout.double_item, null);
            TextView tv_title = (TextView)convertView.findViewById(R.id.title);
            ImageView iv_thumbnail = (ImageView)convertView.findViewById(R.id.image);
            ImageView iv_btn = (ImageView)convertView.findViewById(R.id.upvote_ImageButton);
            ImageView btn_dv = (ImageView)convertView.findViewById(R.id.downvote_ImageButton);
            ImageView btn_more = (ImageView)convertView.findViewById(R.id.more_ImageButton);
            tv_title.setText(leftAdItem.title);
            imageLoader.display(leftAdItem.imgLocalPath, iv_thumbnail);
            if(rightAdItem != null)
            {
                TextView rightTitle = (TextView)convertView.findViewById(R.id.right_title);
                ImageView rightThumbnail = (ImageView)convertView.findViewById(R.id.right_image);
                ImageView rightUpvoteBtn = (ImageView)convertView.findViewById(R.id.right_upvote_ImageButton);
                ImageView rightDownvoteBtn = (ImageView)convertView.findViewById(R.id.right_downvote_ImageButton);
                ImageView rightMoreBtn = (ImageView)convertView.findViewById(R.id.right_more_ImageButton);
                rightTitle.setText(rightAdItem.title);
                imageLoader.display(rightAdItem.imgLocalPath, rightThumbnail);
                itemHolder.rightUpButton = rightUpvoteBtn;
                itemHolder.rightDownButton = rightDownvoteBtn;
                itemHolder.rightPhoto = rightThumbnail;
                itemHolder.rightTitle = rightTitle;
                itemHolder.rightMoreButton = rightMoreBtn;
            }
            else
            {
                // With one item, the right half is hidden but still keeps its space, since an
                // INVISIBLE view takes part in layout. The right-side holder fields stay null.
                LinearLayout rightContainer = (LinearLayout)convertView.findViewById(R.id.right_frame_container);
                rightContainer.setClickable(false);
                rightContainer.setVisibility(View.INVISIBLE);
            }
            itemHolder.position = position;
            itemHolder.leftUpButton = iv_btn;
            itemHolder.leftDownButton = btn_dv;
            itemHolder.leftPhoto = iv_thumbnail;
            itemHolder.leftTitle = tv_title;
            itemHolder.leftMoreButton = btn_more;
            convertView.setTag(itemHolder);
            // The key is the boxed position, which matches the Integer lookups used by the ±3
            // recycling and by removeView.
            viewCache.put(position, convertView);
        }
        // A new listener is made on every call and replaces the previous one on each view. It
        // reads the position stored in the holder, so a tap reports the position the row was built
        // for.
        DoubleItemClickListener adAdapterItemClick = new DoubleItemClickListener(this, itemHolder);
        itemHolder.leftUpButton.setOnClickListener(adAdapterItemClick);
        itemHolder.leftDownButton.setOnClickListener(adAdapterItemClick);
        itemHolder.leftTitle.setOnClickListener(adAdapterItemClick);
        itemHolder.leftPhoto.setOnClickListener(adAdapterItemClick);
        itemHolder.leftMoreButton.setOnClickListener(adAdapterItemClick);

        // The right-side fields are null for one-item rows, so those views get no listener.
        if(itemHolder.rightUpButton != null)
            itemHolder.rightUpButton.setOnClickListener(adAdapterItemClick);
        if(itemHolder.rightDownButton != null)
            itemHolder.rightDownButton.setOnClickListener(adAdapterItemClick);
        if(itemHolder.rightTitle != null)
            itemHolder.rightTitle.setOnClickListener(adAdapterItemClick);
        if(itemHolder.rightPhoto != null)
            itemHolder.rightPhoto.setOnClickListener(adAdapterItemClick);
        if(itemHolder.rightMoreButton != null)
            itemHolder.rightMoreButton.setOnClickListener(adAdapterItemClick);
        return convertView;
    }

    private Context context;
    private List items;
    /**
     * The field is package-visible so DoubleItemClickListener can post its tap messages through
     * it.
     */
    Handler handler;
    private ImageLoader imageLoader;
    /**
     * Maps a position to its inflated row. getView adds entries, and its ±3 recycling, removeView
     * and clear() remove them.
     */
    private HashMap viewCache;
}
