/*
 * Shows NameValuePair entries in a list, with the value in R.id.location_gps and the name in
 * R.id.location_add. Each row is inflated once and cached by position, and convertView is not
 * reused. Cached rows are not refreshed, so a changed entry at a cached position keeps its old
 * text.
 */
package com.renrorix.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pub.net.all.NameValuePair;
import com.renrorix.R;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * ListView缓存适配器
 *
 */
public final class ViewCacheAdapter extends BaseAdapter {

	private List items;
	private Context context;

	private HashMap viewCache;

	public ViewCacheAdapter(Context context, List list) {
		this.context = context;
		items = list;
		viewCache=new HashMap();
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself rather than the list entry.
	 */
	public final Object getItem(int i) {
		return i;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int index, View view, ViewGroup vg) {		
		
		View cacheView;
		
		if(viewCache.containsKey(index)){
			cacheView = (View) viewCache.get(index);
						
		}else{
			cacheView = LayoutInflater.from(context).inflate(R.layout.gps_item,null);
			TextView gpsView = (TextView) cacheView.findViewById(R.id.location_gps);
			TextView addressView = (TextView) cacheView.findViewById(R.id.location_add);

			gpsView.setText(((NameValuePair) items.get(index)).getValue());
			addressView.setText(((NameValuePair) items.get(index)).getName());
			viewCache.put(index, cacheView);
		}

		return cacheView;
	}
}
