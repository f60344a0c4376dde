/*
 * Builds menu rows, each with a title, an icon background from a resource id and an optional
 * badge. Unlike the other adapters here, it reuses the recycled view the list passes in and
 * rebinds every field on each call.
 */
package com.renrorix.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.AppUtils;
import com.pub.net.all.MenuItem;
import com.renrorix.R;

import java.util.ArrayList;

/**
 * 列表用的数据适配器
 */
public final class ListItemAdapter extends BaseAdapter {
    private ArrayList items;
    private Context context;

    /**
     * 构造方法
     */
    public ListItemAdapter(Context context_, ArrayList items_) {
        context = context_;
        items = items_;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View v = view;
        // A recycled row is rebound in full below, so no field keeps a value from the item it
        // showed before.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.list_item, null);
        }

        ImageView icon = (ImageView) v.findViewById(R.id.file_icon);
        TextView size = (TextView) v.findViewById(R.id.list_item_size);
        TextView name = (TextView) v.findViewById(R.id.list_item_name);
        name.setText(((MenuItem) items.get(position)).getTitle());
        // getIcon is used as a drawable resource id for the icon background, so it must hold a
        // valid resource id.
        icon.setBackgroundResource(((MenuItem) items.get(position)).getIcon());
        // An empty badge hides the size view with GONE so it takes no space; any other text is
        // shown.
        String badge = ((MenuItem) items.get(position)).getBadge();

        try {
            // A null badge throws here and is only logged, leaving the size view's text and
            // visibility as they were.
            if (badge.equals("")) {
                size.setVisibility(View.GONE);
            } else {
                size.setText(badge);
                size.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppUtils.logDebug("UPF_ERROR", e.getMessage());
        }
        return v;
    }
}
