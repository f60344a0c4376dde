/*
 * Builds task rows showing reward, title and a completed or not-completed status. getView inflates
 * each position once and returns the cached row afterwards. setItems swaps in a new list and drops
 * every cached row so all rows are rebuilt. release empties the caller's list and nulls the cache,
 * so it must be the last call.
 */
package com.renrorix.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.renrorix.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TaskAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private HashMap viewCache;


    /**
     * 构造方法
     */
    public TaskAdapter(Context context_, ArrayList items_) {
        context = context_;
        // The list is kept by reference, so release() clears the caller's list.
        items = items_;
        viewCache = new HashMap();
    }

    //逐一释放引用
    public final void release() {
        viewCache.clear();
        if (items != null) {
            items.clear();
        }
        viewCache = null;
    }

    //设置列表并且更新界面
    public final void setItems(ArrayList items_) {
        // Cached views show the old items, so they are dropped and every row is built anew.
        items = items_;
        viewCache.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return (items == null ? 0 : items.size());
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
        View v = null;
        //有缓存过的view，就直接取出来使用
        if (viewCache.containsKey(position)) {
            // Returns the cached row unchanged; status changes show only after setItems.
            return (View) viewCache.get(position);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.hp_task_item, null);

            TextView anchor_m = (TextView) v.findViewById(R.id.hp_anchor);
            anchor_m.setText(((TaskItem) items.get(position)).getReward());
            TextView anchor = (TextView) v.findViewById(R.id.hp_app_name);
            // The title is shown with a leading plus sign.
            anchor.setText("+" + ((TaskItem) items.get(position)).getTitle());


            TextView status = (TextView) v.findViewById(R.id.hp_bar_status);
            // Status 2 is shown as completed; every other value, 0 included, is shown as not
            // completed.
            if (((TaskItem) items.get(position)).getStatus() == 2) {
                status.setText("已完成");
                status.setBackgroundResource(R.drawable.bkg_completed);
            } else {
                status.setText("未完成");
                status.setBackgroundResource(R.drawable.bkg_progressing);
            }
            viewCache.put(position, v);
        }
        return v;
    }
}
