/*
 * Pages a list of DualTaskHolder entries through a ViewPager. instantiateItem builds one
 * ViewPagerItem per position on first request, adds it to the pager and keeps it in viewCache;
 * later requests for that position reuse the cached page. Each request also records position + 1
 * through the PrefStore under "ADINDEX". destroyItem does nothing, so pages stay attached and
 * cached until release(). release() recycles the pages, empties items and nulls viewCache and
 * tracker, so it must be the last call.
 */
package com.renrorix.data;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.common.PrefStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdAdapter extends PagerAdapter{
    public AdAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        viewCache = new HashMap();
        tracker = new PrefStore(context);
    }

    public final void release() {
        tracker = null;
        int cachedCount = viewCache.size();
        for(int i = 0; i < cachedCount; i++)
            try {
                ((ViewPagerItem)viewCache.get(i)).recycle();
                viewCache.remove(i);
            }
            catch(Exception exception) { }
        try
        {
            items.clear();
            viewCache.clear();
            viewCache = null;
        }
        catch(Exception exception1) { }
    }

    public void destroyItem(View view, int position, Object object) {
    }

    public int getCount() {
        return items.size();
    }

    public Object instantiateItem(View view, int position) {
        ViewPagerItem viewPagerItem;
        if(viewCache.containsKey(position))
            viewPagerItem = (ViewPagerItem)viewCache.get(position);
        else
        {
            // Each entry of items is taken to be a DualTaskHolder; the cast is unchecked at
            // compile time.
            DualTaskHolder dualTaskHolder = (DualTaskHolder)items.get(position);
            viewPagerItem = new ViewPagerItem(context);
            // A count of 1 shows the primary entry's image; any other count shows the secondary
            // entry's image.
            if(dualTaskHolder.count == 1)
                viewPagerItem.loadImage(dualTaskHolder.primary.imgLocalPath);
            else
                viewPagerItem.loadImage(dualTaskHolder.secondary.imgLocalPath);
            viewCache.put(position, viewPagerItem);
            ((ViewPager)view).addView(viewPagerItem);
        }
        // This runs for cached and new pages alike, so position 0 is recorded as 1 and position 4
        // as 5.
        tracker.putInt("ADINDEX", position + 1);
        return viewPagerItem;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private Context context;
    private ArrayList items;
    private Map viewCache;
    PrefStore tracker;
}
