/*
 * Builds rows for a list of notices held in an ItemList. Each row shows the title, the message and
 * a type tag whose label, colour and background come from MessageType. getView inflates a row once
 * per position and keeps it in viewCache keyed by the boxed position. Later calls return that row
 * unchanged. clearCache or removeView must be called before a changed notice is shown again, and
 * release empties both the views and the source list.
 */
package com.renrorix.data;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pub.net.all.ItemList;
import com.pub.net.all.MessageType;
import com.pub.net.all.NoticeItem;
import com.renrorix.R;

import java.util.HashMap;

/**
 * 列表用的数据适配器
 */
public final class CategoryAdapter extends BaseAdapter {
    private Context context;

    //保存现有的view
    private HashMap viewCache;

    //列表数据
    private ItemList source;

    /**
     * 构造方法
     */
    public CategoryAdapter(Context context, ItemList items) {
        this.context = context;
        // The ItemList is kept by reference, so release() clears the caller's list as well.
        source = items;
        viewCache = new HashMap();
    }

    public final void clearCache() {
        viewCache.clear();
    }

    /**
     * at is boxed to an Integer, matching the keys getView stores, so the remove finds the cached
     * row.
     */
    public final void removeView(int at) {
        viewCache.remove(at);
    }

    //逐一释放引用
    public final void release() {
        viewCache.clear();
        source.clearItems();

        // After this, viewCache is null, so release must be the adapter's last call.
        viewCache = null;
    }

    @Override
    public final int getCount() {
        // Counts the items live, so additions to the shared ItemList show once the list is
        // refreshed.
        return this.source.getItems().size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position, not the NoticeItem.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    //返回一个view
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View v;
        //有缓存过的view，就直接取出来使用
        if (viewCache.containsKey(position)) {
            v = (View) viewCache.get(position);
        } else {
            //把xml中的view做出来
            v = LayoutInflater.from(context).inflate(R.layout.offer_wall_item, null);
            //获取标题控件
            TextView anchor = (TextView) v.findViewById(R.id.time_or_pos_tv);
            //设置标题
            anchor.setText(((NoticeItem) this.source.getItems().get(position)).getTitle());
            anchor = (TextView) v.findViewById(R.id.content_summary_tv);
            anchor.setText(((NoticeItem) this.source.getItems().get(position)).getMessage());
            anchor = (TextView) v.findViewById(R.id.content_type_tv);
            // The label, text colour and background all come from the message type looked up from
            // getType.
            anchor.setText(MessageType.fromCode(((NoticeItem) this.source.getItems().get(position)).getType()).getLabel());
            // The colour comes from a string resource passed to Color.parseColor, so that string
            // must be a colour such as "#RRGGBB", or parseColor throws.
            anchor.setTextColor(Color.parseColor(context.getString(MessageType.fromCode(((NoticeItem) this.source.getItems().get(position)).getType()).getColorRes())));
            anchor.setBackgroundResource(MessageType.fromCode(((NoticeItem) this.source.getItems().get(position)).getType()).getBackgroundRes());
            // A read notice (read flag 1) overrides the colour and background with those of type 7, while the
            // label stays that of getType.
            if (((NoticeItem) this.source.getItems().get(position)).getReadFlag() == 1) {
                anchor.setTextColor(Color.parseColor(context.getString(MessageType.fromCode(7).getColorRes())));
                anchor.setBackgroundResource(MessageType.fromCode(7).getBackgroundRes());
            }

            //立即缓存做好的view，避免下次重新做
            viewCache.put(position, v);
        }
        return v;
    }
}
