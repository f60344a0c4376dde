/*
 * getView builds each row once per position from the ContactInfo's type name and flag, then caches
 * it in viewCache. Later calls return the cached row unchanged, so a changed flag only shows after
 * removeView drops that position. Every call attaches a fresh SpinClickListener, built from this
 * adapter and the row's TaskViewHolder, to both the row's container and its button. mode and
 * handler are package-visible, so other classes in the package can read them.
 */
package com.renrorix.data;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pub.net.all.ContactInfo;
import com.renrorix.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter over ContactInfo entries showing each type name with an open or closed toggle; rows
 * are cached per position.
 */
public final class ToggleAdapter extends BaseAdapter
{

    public ToggleAdapter(Context context, ArrayList contacts, Handler handler, int kind)
    {
        this.context = context;
        items = contacts;
        this.handler = handler;
        mode = kind;
        viewCache = new HashMap();
    }

    /**
     * Forgets a cached row so that the next getView for that position rebuilds it from the current
     * ContactInfo.
     */
    public final void removeView(int i)
    {
        viewCache.remove(i);
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        // Returns the position, not the ContactInfo.
        return i;
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View aview, ViewGroup aviewgroup)
    {
        TaskViewHolder holder = null;
        if(viewCache.containsKey(i))
        {
            aview = (View)viewCache.get(i);
            holder = (TaskViewHolder)aview.getTag();
        }
        else
        {
            holder = new TaskViewHolder(this);
            aview = LayoutInflater.from(context).inflate(R.layout.toggle_item, null);
            TextView tv_data = (TextView)aview.findViewById(R.id.ContactAddress);
            tv_data.setText(((ContactInfo)items.get(i)).getTypeName());
            TextView tv_stat = (TextView)aview.findViewById(R.id.ToggleStatusLabel);
            LinearLayout btn_ll = (LinearLayout)aview.findViewById(R.id.ToggleButton_LinearLayout);
            ImageButton btn_stat = (ImageButton)aview.findViewById(R.id.ToggleStatusImage);
            btn_ll.setFocusable(true);
            // A flag of "T" shows the grey button with the opened label and color. Any other flag
            // shows the green button with the closed label and color.
            if(((ContactInfo)items.get(i)).getFlag().equals("T"))
            {
                btn_stat.setBackgroundResource(R.drawable.grey_btn);
                tv_stat.setText(context.getString(R.string.btn_label_opened));
                tv_stat.setTextColor(context.getResources().getColor(R.color.status_open));
            }
            else
            {
                btn_stat.setBackgroundResource(R.drawable.green_btn);
                tv_stat.setText(context.getString(R.string.btn_label_closed));
                tv_stat.setTextColor(context.getResources().getColor(R.color.status_close));
            }
            holder.container = btn_ll;
            holder.button = btn_stat;
            // The position travels with the holder into the SpinClickListener made below.
            holder.position = i;
            aview.setTag(holder);
            viewCache.put(i, aview);
        }
        // A new listener is made on every call, for cached and new rows alike, and it replaces the
        // previous one on both views.
        SpinClickListener spinClick = new SpinClickListener(this, holder);
        holder.container.setOnClickListener(spinClick);
        holder.button.setOnClickListener(spinClick);
        return aview;
    }

    int mode;
    Handler handler;
    private Context context;
    private ArrayList items;
    private HashMap viewCache;
}
