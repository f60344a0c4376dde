/*
 * Lists AdItems as image rows, each with a title, a decoded bitmap and view, status and remove
 * buttons. getView inflates each row once and caches it in convertViews by position. Bitmaps are
 * decoded from imgLocalPath and held in bitmapCache as SoftReferences. Once more than 20 are held,
 * showing a row past 15 drops the lowest position's row and bitmap. Cached rows only refresh the
 * status button's drawable from the item's saved flag. Every call attaches a new
 * ImageClickListener, which reports button taps to the handler.
 */
package com.renrorix.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.AppUtils;
import com.renrorix.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImageListAdapter extends BaseAdapter
{

    public ImageListAdapter(Context context, ArrayList albumItems, Handler handler)
    {
        deleteMode = false;
        this.context = context;
        items = albumItems;
        this.handler = handler;
        deleteMode = false;
        convertViews = new HashMap();
        bitmapCache = new HashMap();
    }

    /**
     * Returns null when the file is missing and logs the message. BitmapFactory also returns null
     * for data it cannot decode, so callers must accept a null bitmap.
     */
    private static Bitmap decodeFile(String filePath)
    {
        try
        {
            return BitmapFactory.decodeStream(new FileInputStream(filePath));
        }
        catch(FileNotFoundException fileNotFoundException)
        {
            AppUtils.logDebug("RenroRix_ERROR", fileNotFoundException.getMessage());
        }
        return null;
    }

    public final int getCount()
    {
        return items.size();
    }

    /**
     * Returns the position itself, not the AdItem.
     */
    public final Object getItem(int i)
    {
        return i;
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        AdItem albumItem = null;
        ImageHolder imagHolder = null;
        // The labeled block lets the cached branch break past construction straight to the shared
        // listener setup.
        label0:
        {
            if(convertViews.containsKey(i))
            {
                view = (View)convertViews.get(i);
                albumItem = (AdItem)items.get(i);
                imagHolder = (ImageHolder)view.getTag();
                // saved 1 shows the enabled drawable, anything else the disabled one.
                if(albumItem.saved == 1)
                    imagHolder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outchain_stateenable));
                else
                    imagHolder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outchain_statedisable_status));
                break label0;
            }
            imagHolder = new ImageHolder(this);
            albumItem = (AdItem)items.get(i);
            view = LayoutInflater.from(context).inflate(R.layout.image_item, null);
            ((TextView)view.findViewById(R.id.title)).setText(albumItem.title);
            ImageView image = (ImageView)view.findViewById(R.id.image);
            Bitmap bm = null;
            if(bitmapCache.containsKey(i))
            {
                // The SoftReference returns null once the collector has cleared it. bm is then
                // null, and the image is left empty.
                bm = (Bitmap)((SoftReference)bitmapCache.get(i)).get();
            }
            else
            {
                bm = decodeFile(albumItem.imgLocalPath);
                SoftReference sreference = new SoftReference(bm);
                bitmapCache.put(i, sreference);
                // Once the cache grows large, drop the lowest cached row's view so it is rebuilt, and
                // free its bitmap
                if(bitmapCache.size() > 20 && i > 15)
                {
                    try
                    {
                        // The smallest key is treated as the oldest. Both map removals happen
                        // before the recycle call, so they still take effect if that call throws
                        // and the catch swallows it.
                        int oldest = (Integer)Collections.min(bitmapCache.keySet());
                        convertViews.remove(oldest);
                        ((Bitmap)((SoftReference)bitmapCache.remove(oldest)).get()).recycle();
                    }
                    catch(Exception exception1) { }
                }
            }

            if(bm != null)
                image.setImageBitmap(bm);
            ImageButton viewButton = (ImageButton)view.findViewById(R.id.view_ImageButton);
            ImageButton statusButton = (ImageButton)view.findViewById(R.id.status_ImageButton);
            // The same saved rule as in the cached branch: 1 gives the enabled drawable.
            if(albumItem.saved == 1)
                statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outchain_stateenable));
            else
                statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outchain_statedisable_status));
            // Only one of the status and view buttons is shown: the view button in delete mode,
            // the status button otherwise.
            if(deleteMode)
            {
                statusButton.setVisibility(View.GONE);
                viewButton.setVisibility(View.VISIBLE);
            }
            else
            {
                statusButton.setVisibility(View.VISIBLE);
                viewButton.setVisibility(View.GONE);
            }
            ImageButton removeButton = (ImageButton)view.findViewById(R.id.delete_ImageButton);
            imagHolder.viewButton = viewButton;
            imagHolder.statusButton = statusButton;
            imagHolder.removeButton = removeButton;
            imagHolder.position = i;
            view.setTag(imagHolder);
            convertViews.put(i, view);
        }
        // A fresh listener is attached on every call, for cached and new rows alike.
        ImageClickListener imageClick = new ImageClickListener(this, imagHolder);
        imagHolder.viewButton.setOnClickListener(imageClick);
        imagHolder.statusButton.setOnClickListener(imageClick);
        imagHolder.removeButton.setOnClickListener(imageClick);
        return view;
    }

    private Context context;
    private ArrayList items;
    Handler handler;
    /**
     * Maps a position to its built row. Entries leave only through the bitmap eviction in getView.
     */
    private HashMap convertViews;
    /**
     * Maps a position to a SoftReference to the decoded bitmap. It uses the same keys as
     * convertViews, so eviction removes both together.
     */
    private Map bitmapCache;
    private boolean deleteMode;
}
